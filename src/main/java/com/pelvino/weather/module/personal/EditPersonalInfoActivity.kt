package com.pelvino.weather.module.personal

import com.pelvino.weather.R
import com.pelvino.weather.domin.ProfessionListBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.KKDateUtil
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_edit_personal_info.*
import java.util.Calendar

/**
 * Edits the signed-in user's height, sex and birthday (which also sets the constellation). The
 * row listeners write the chosen value into the vars below and call updateUserInfo, which saves
 * the whole profile; the labels are then reloaded from the server.
 */
class EditPersonalInfoActivity : BaseMvpActivity<EditPersonalContract.IPresenter>(), EditPersonalContract.IView {

    /** Height in cm as text, e.g. "170". */
    var height = ""
    /** "MALE" or "FEMALE". */
    var sex = ""
    /** Working calendar of the birthday picker. */
    var calendar: Calendar = Calendar.getInstance()
    /** yyyy-MM-dd */
    var birthday = ""
    var constellation = ""

    /** The loaded profile; its other fields are sent back unchanged on save. */
    private var userInfo: UserInfoByTokenBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_personal_info
    }

    override fun registerPresenter(): Class<EditPersonPresenter> {
        return EditPersonPresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("编辑资料")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // The birthday picker parses this label, so it always holds a date.
        tv_birthday.text = KKDateUtil.getCurrentDate("yyyy-MM-dd")
        tv_height.setOnClickListener(HeightClickListener(this))
        tv_sex.setOnClickListener(SexClickListener(this))
        tv_birthday.setOnClickListener(BirthdayClickListener(this))
    }

    override fun initData() {
        presenter.findUserInfoByToken()
    }

    /**
     * Fills the vars and labels from the profile; an empty birthday shows today's date.
     */
    override fun setUserInfoByToken(data: UserInfoByTokenBean) {
        userInfo = data
        height = data.height
        sex = data.sex
        birthday = data.birthday
        constellation = data.constellation
        tv_height.text = height
        tv_sex.text = when (sex) {
            "MALE" -> "男"
            "FEMALE" -> "女"
            else -> ""
        }
        tv_birthday.text = if (birthday.isEmpty()) KKDateUtil.getCurrentDate("yyyy-MM-dd") else birthday
        tv_constellation.text = constellation
    }

    /**
     * Saves height, sex, birthday and constellation with the rest of the loaded profile. Does
     * nothing before the profile has loaded.
     */
    fun updateUserInfo() {
        val info = userInfo ?: return
        presenter.updateUserPersonalInfo(
            info.province, info.area, birthday, info.city, constellation,
            height, info.iconAuthId, info.profession, sex, info.username
        )
    }

    /**
     * The constellation of a date; month is zero-based as DatePicker gives it (0 is January).
     */
    fun getConstellation(month: Int, day: Int): Any {
        val names = arrayOf("水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
        // The day of each month on which that month's sign starts.
        val startDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        return if (day < startDays[month]) names[(month + 11) % 12] else names[month]
    }

    override fun setUpdateUserPersonalInfoResult() {
        ToastUtils.showToast(this, "保存成功")
        RxBusTools.getDefault().post(EventMap.UpdateUserInfoEvent())
        presenter.findUserInfoByToken()
    }

    override fun setProfessionList(data: List<ProfessionListBean>) {
    }

    override fun insertUserPicResult() {
    }

    override fun removeUserPicResult() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }
}
