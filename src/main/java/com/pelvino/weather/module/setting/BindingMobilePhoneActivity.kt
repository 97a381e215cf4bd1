/*
 * A screen for binding a phone number to the stored user account, driven by the shared login
 * presenter. Tapping get_code sends an SMS request. When the presenter reports success through
 * sendSmsResult, a 60-second countdown starts and keeps get_code disabled until it ends. Tapping
 * ll_bind submits the phone number, the code and the stored user id. On success, bindMobileResult
 * posts a BindPhoneNum event and closes the screen. The login and user-info callbacks of the
 * contract do nothing here.
 */
package com.pelvino.weather.module.setting

import android.os.CountDownTimer
import android.text.TextUtils
import com.pelvino.weather.R
import com.pelvino.weather.domin.LoginBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.LoginContract
import com.pelvino.weather.module.login.LoginPresenter
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_binding_mobile_phone.*

class BindingMobilePhoneActivity : BaseMvpActivity<LoginContract.IPresenter>(), LoginContract.IView {

    // Holds the countdown that is running. A new instance replaces it on every successful SMS
    // send.
    private var mCountDownTime: CountDownTime? = null

    override fun registerPresenter(): Class<LoginPresenter> {
        return LoginPresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        topbar.setTitle("")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    override fun initData() {

        get_code.setOnClickListener {
            val phone = edt_phone_number.text.toString()
            // TextUtils.isEmpty only rejects null or zero length, so a number made of spaces still
            // goes to the presenter.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showError(this@BindingMobilePhoneActivity,"请输入手机号")
                return@setOnClickListener
            }
            // Passes the number and the literal type "GENERAL" to the presenter.
            this@BindingMobilePhoneActivity.presenter.sendSms(edt_phone_number.text.toString(),"GENERAL" )
        }
        ll_bind.setOnClickListener {
            // No check on the fields, so the bind request is sent even when the phone number or
            // code is empty. The user id is read from SPUtils under "user_id".
            this@BindingMobilePhoneActivity.presenter.bindMobile(edt_phone_number.text.toString(),edt_code.text.toString(), SPUtils.getString("user_id"))
        }

    }

    override fun loginResult(mLoginBean: LoginBean) {
    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
    }

    override fun setUserInfoByToken(mUserInfoByTokenBean: UserInfoByTokenBean) {
    }

    override fun thirdpartyloginResult(mLoginBean: LoginBean) {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this@BindingMobilePhoneActivity,msg)
    }

    override fun sendSmsResult() {
        ToastUtils.showToast(this@BindingMobilePhoneActivity,"验证码发送成功！")
        // 1000 * 60 gives 60,000 ms in total, with a tick every 1000 ms. Turning off isClickable
        // stops a second send until onFinish runs.
        mCountDownTime = CountDownTime(1000 * 60, 1000)
        mCountDownTime!!.start()
        get_code.isClickable = false
    }

    override fun bindMobileResult() {
        ToastUtils.showToast(this@BindingMobilePhoneActivity,"手机号绑定成功！")
        // Posts the event on the default RxBus before finish(), so subscribers hear of the
        // binding.
        RxBusTools.getDefault().post(EventMap.BindPhoneNum())
        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_binding_mobile_phone
    }

    override fun showLoading(){}
    override fun hideLoading(){}

    // Declared inner so the timer callbacks can reach the activity's get_code view.
    inner class CountDownTime(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(l: Long) {
            // Integer division truncates: with l = 59,400 the label shows 59.
            get_code.text = (l / 1000).toString() + "s后重发"
        }

        override fun onFinish() {
            // Re-enables get_code and restores its default label once the 60 seconds end.
            get_code.isClickable = true
            get_code.text = "获取验证码"
        }
    }
}
