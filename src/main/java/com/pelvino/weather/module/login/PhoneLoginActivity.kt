/*
 * Phone-number login screen that uses SMS verification codes. The code button checks that the
 * phone field is not empty and then asks the presenter to send a "LOGIN" SMS. Once the send
 * succeeds, the button is locked behind a 60-second countdown, and any error unlocks it again. The
 * login button checks both fields and then calls login with type "SMSCODELOGIN". After a
 * successful login, the token and user id are stored in SPUtils, and the HTTP headers and push
 * alias are set from them. A LoginEvent is then broadcast and the screen closes.
 */
package com.pelvino.weather.module.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import com.pelvino.weather.R
import com.pelvino.weather.domin.LoginBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.event.EventMap.LoginEvent
import com.pelvino.weather.module.main.MainActivity
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import kotlinx.android.synthetic.main.activity_phone_login.*

class PhoneLoginActivity : BaseMvpActivity<LoginContract.IPresenter>(), LoginContract.IView {
    // Created again on each successful SMS send; it stays null until the first send.
    private var mCountDownTime: CountDownTime? = null

    // Names LoginPresenter as the concrete presenter type for this view.
    override fun registerPresenter(): Class<LoginPresenter>? {
        return LoginPresenter::class.java

    }

    // Opts into the event bus, which onEvent below relies on to react to LoginEvent.
    override fun isHasBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_login
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        get_code.setOnClickListener {
            if (TextUtils.isEmpty(edt_phone_number.text.toString())) {
                ToastUtils.showError(this, "请输入手机号")
                return@setOnClickListener
            }
            presenter.sendSms(edt_phone_number.text.toString(), "LOGIN")
        }
        ll_login.setOnClickListener {
            if (TextUtils.isEmpty(edt_phone_number.text.toString())) {
                ToastUtils.showError(this, "请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edt_code.text.toString())) {
                ToastUtils.showError(this, "请输入验证码")
                return@setOnClickListener
            }
            presenter.login(
                edt_phone_number.text.toString(),
                edt_code.text.toString(),
                "SMSCODELOGIN",
                ""
            )
        }
    }

    override fun initData() {
    }

    override fun loginResult(mLoginBean: LoginBean) {
        SPUtils.put("user_token", mLoginBean.token)
        SPUtils.put("user_id", mLoginBean.userId)
        // The header values are read back from SPUtils instead of taken from the bean. The puts
        // just above must therefore run first, or the old token would be sent. "warpWeft" takes
        // whatever "xy" holds at this moment.
        HttpConfig.setHeaders(
            mapOf(
                "user_token" to SPUtils.getString("user_token"),
                "warpWeft" to SPUtils.getString("xy")
            )
        )
        // Registers the user id as the push alias of type "weather"; the callback ignores the
        // result.
        PushAgent.getInstance(this).setAlias(mLoginBean.userId, "weather",
            object : UTrack.ICallBack {
                override fun onMessage(p0: Boolean, p1: String?) {
                }
            })
        // Lets other bus subscribers react to the login before this screen closes.
        RxBusTools.getDefault().post(LoginEvent())
        finish()
    }

    override fun thirdpartyloginResult(mLoginBean: LoginBean) {
    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
        SPUtils.put("dy_id", mUserInfoRedis.dyId)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun bindMobileResult() {
    }

    override fun sendSmsResult() {
        ToastUtils.showToast(this, "验证码发送成功！");
        // 60 * 1000 gives 60000 ms in total, ticking every 1000 ms; see onTick for the label.
        mCountDownTime = CountDownTime(60 * 1000.toLong(), 1000.toLong())
        mCountDownTime!!.start()
        // The button stays locked until the timer's onFinish or showErrorMsg makes it clickable
        // again.
        get_code.isClickable = false
    }

    override fun setUserInfoByToken(mUserInfoByTokenBean: UserInfoByTokenBean) {
        SPUtils.put("dy_id", mUserInfoByTokenBean.dyId)
        SPUtils.put("user_id", mUserInfoByTokenBean.userId)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    // Any presenter error lands here, including a failed login, and each one makes the code button
    // clickable again.
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg);
        get_code.isClickable = true
    }

    // Any LoginEvent on the bus closes this screen, including one posted by loginResult just
    // before its own finish().
    override fun onEvent(event: EventMap.BaseEvent?) {
        when (event) {
            is LoginEvent -> {
                finish()
            }
        }
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    // An inner class, so it can reach the get_code view of the enclosing activity.
    inner class CountDownTime(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            get_code.isClickable = true
            get_code.text = "获取验证码"
        }

        /**
         * The remaining milliseconds use integer division, so 59999 shows "59s后重发" and 999 shows
         * "0s后重发".
         */
        override fun onTick(p0: Long) {
            get_code.text = ("${p0 / 1000}s后重发")
        }
    }
}
