/*
 * Screen for the first step of password recovery. It collects a phone number and a verification
 * code, asks the presenter to send an SMS with type "FINDPWD", then starts ResetPasswordActivity
 * with both values as extras. The code is checked here only for being non-empty, and resetPassword
 * is never called from this screen. It also listens on the event bus and finishes when a
 * resetLoginEvent arrives.
 */
package com.pelvino.weather.module.login

import android.content.Intent
import android.text.TextUtils
import com.pelvino.weather.R
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseMvpActivity<ForgetPasswordContract.IPresenter>(),
    ForgetPasswordContract.IView {
    override fun isHasBus(): Boolean {
        return true
    }

    // Only resetLoginEvent is acted on; any other event, or null, falls through the when and is
    // ignored.
    override fun onEvent(it: EventMap.BaseEvent?) {
        when (it) {
            is EventMap.resetLoginEvent -> {
                finish()
            }
        }
    }

    override fun registerPresenter(): Class<ForgetPasswordPresenter> {
        return ForgetPasswordPresenter::class.java
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_password
    }

    override fun initData() {
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        topbar.setTitle("")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The phone number is checked only for being empty, with no format check, before the SMS
        // request is sent.
        get_code.setOnClickListener {
            if (TextUtils.isEmpty(edt_phone_number.text.toString())) {
                this?.let { it1 -> ToastUtils.showError(it1, "请输入手机号") }
                return@setOnClickListener
            }
            // "FINDPWD" is the SMS type passed for this recovery flow.
            presenter.sendSms(edt_phone_number.text.toString(), "FINDPWD")
        }
        // Both fields must be non-empty, checked phone first, so an empty phone shows only the
        // phone toast even when the code is empty too.
        ll_go_on.setOnClickListener {
            if (TextUtils.isEmpty(edt_phone_number.text.toString())) {
                this?.let { it1 -> ToastUtils.showError(it1, "请输入手机号") }
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edt_code.text.toString())) {
                this?.let { it1 -> ToastUtils.showError(it1, "请输入验证码") }
                return@setOnClickListener
            }
            // ResetPasswordActivity receives the number and code under the keys "phone_number" and
            // "code", so renaming a key here means changing the receiver too.
            val intent = Intent(this, ResetPasswordActivity::class.java)
            intent.putExtra("phone_number", edt_phone_number.text.toString())
            intent.putExtra("code", edt_code.text.toString())
            startActivity(intent)
        }
    }

    // Success is only confirmed with a toast; no field is changed or disabled.
    override fun sendSmsResult() {
        ToastUtils.showToast(this, "验证码发送成功！")
    }

    override fun resetPasswordResult() {

    }
}
