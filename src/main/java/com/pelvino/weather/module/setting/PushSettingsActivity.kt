package com.pelvino.weather.module.setting

import android.app.TimePickerDialog
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.domin.WeatherNoticeSetting
import com.pelvino.weather.module.login.PushSettingContract
import com.pelvino.weather.module.login.PushSettingPresenter
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_push_settings.*
import java.util.Locale

/**
 * Weather notice settings: a morning and an evening reminder, each with an on/off switch and an
 * "HH:mm" time. Every change is saved at once.
 */
class PushSettingsActivity : BaseMvpActivity<PushSettingContract.IPresenter>(), PushSettingContract.IView {

    override fun getLayoutId(): Int {
        return R.layout.activity_push_settings
    }

    override fun registerPresenter(): Class<PushSettingPresenter> {
        return PushSettingPresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("天气通知")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // Click listeners, not checked-change ones, so filling in the loaded setting saves nothing.
        sw_am.setOnClickListener { save() }
        sw_pm.setOnClickListener { save() }
        tv_am_time.setOnClickListener { pickTime(tv_am_time) }
        tv_pm_time.setOnClickListener { pickTime(tv_pm_time) }
    }

    override fun initData() {
        presenter.findUserPushByUserId()
    }

    /**
     * A user with no saved setting sees both reminders off at 07:00 and 19:00.
     */
    override fun setUserPushByUserId(data: WeatherNoticeSetting?) {
        sw_am.isChecked = data?.amFlag ?: false
        tv_am_time.text = data?.amTime ?: "07:00"
        sw_pm.isChecked = data?.pmFlag ?: false
        tv_pm_time.text = data?.pmTime ?: "19:00"
    }

    override fun setSaveUserPush() {
        ToastUtils.showToast(this, "设置成功")
    }

    /**
     * Opens a 24-hour picker on the label's time and saves the picked one.
     */
    private fun pickTime(label: TextView) {
        val parts = label.text.split(":")
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: 7
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
        TimePickerDialog(this, { _, h, m ->
            label.text = String.format(Locale.CHINA, "%02d:%02d", h, m)
            save()
        }, hour, minute, true).show()
    }

    private fun save() {
        presenter.saveUserPush(
            sw_am.isChecked, tv_am_time.text.toString(),
            sw_pm.isChecked, tv_pm_time.text.toString(),
            SPUtils.getString("user_id")
        )
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }
}
