/*
 * Final step of the password reset. The phone number and verification code arrive as intent extras
 * and are read in initData. The user types a new password, and all three values go to
 * resetPassword on the presenter shared with the forget-password flow. On success the screen shows
 * a toast, posts a reset-login event on RxBus for other screens to react to, and closes.
 * sendSmsResult stays empty because this screen sends no SMS.
 */
package com.pelvino.weather.module.login

import android.text.TextUtils

import com.pelvino.weather.R
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity: BaseMvpActivity<ForgetPasswordContract.IPresenter>(), ForgetPasswordContract.IView{
    override fun registerPresenter(): Class<ForgetPasswordPresenter> {
        return ForgetPasswordPresenter::class.java
    }

    // Both fields stay empty strings until initData copies the extras in.
    private var phone_number = ""
    private var code = ""

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        ll_complete.setOnClickListener {
            // An empty password is rejected on the device and no request is sent.
            if (TextUtils.isEmpty(edt_pwd.text.toString())){
                ToastUtils.showError(this,"请输入密码")
                return@setOnClickListener
            }
            presenter.resetPassword(phone_number,code,edt_pwd.text.toString())
        }
    }

    override fun initData() {
        // Extras are read with get(...).toString(), so any value type is turned into text.
        phone_number = intent.extras.get("phone_number").toString()
        code = intent.extras.get("code").toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun sendSmsResult() {
    }

    override fun resetPasswordResult() {
        ToastUtils.showToast(this, "密码重置成功！")
        // The event is posted before finish(), while this screen is still alive.
        RxBusTools.getDefault().post(EventMap.resetLoginEvent())
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }
}
