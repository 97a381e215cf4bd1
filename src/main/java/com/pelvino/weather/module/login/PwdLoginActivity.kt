/*
 * Password login screen. The login button sends the typed phone number and password to the
 * presenter. A successful login stores the token, rebuilds the HTTP headers and then asks for the
 * user's info. Only that second reply leads to the main screen. The other LoginContract callbacks
 * are left empty here because this screen never starts those requests.
 */
package com.pelvino.weather.module.login

import android.content.Intent

import com.pelvino.weather.R
import com.pelvino.weather.domin.LoginBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.module.main.MainActivity
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_pwd_login.*

class PwdLoginActivity : BaseMvpActivity<LoginContract.IPresenter>(), LoginContract.IView {
    override fun registerPresenter(): Class<LoginPresenter> {
        return LoginPresenter::class.java
    }

    override fun initView() { 
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // Finishing after opening the code-login screen means Back from there does not return to
        // this screen.
        topbar.addRightTextButton("验证码登录", R.id.pass).setOnClickListener {
            startActivity(Intent(this, PhoneLoginActivity::class.java))
            finish()
        }
        // The reset flow is opened without finishing this screen, so the user comes back here
        // after resetting.
        tv_forget_password.setOnClickListener {
            startActivity(Intent(this, ForgetPasswordActivity::class.java))
        }
        // The second argument is an empty string and the third is the login-type constant the
        // presenter expects for account-and-password login.
        ll_login.setOnClickListener { presenter.login(edt_phone_number.text.toString(),"","ACCOUNTANDPASSWORDLOGIN",edt_pwd.text.toString())  }
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pwd_login
    }


    override fun loginResult(mLoginBean: LoginBean) {
        // The token is written to SPUtils first, and the header map then reads it back from there.
        SPUtils.put("user_token",mLoginBean.token)
        // The new headers replace the old ones through HttpConfig.setHeaders before
        // findUserInfoByToken is called. The lookup therefore follows the header update.
        var params = mapOf(
            "user_token" to SPUtils.getString("user_token"),
            "warpWeft" to SPUtils.getString("xy"))
        HttpConfig.setHeaders(params)
        presenter.findUserInfoByToken()
    }

    // These empty overrides only satisfy LoginContract.IView.
    override fun thirdpartyloginResult(mLoginBean: LoginBean) {
    }

    override fun sendSmsResult() {
    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
    }

    // Only after the user info arrives are dy_id and user_id saved and MainActivity opened, so a
    // failed lookup leaves the user on this screen.
    override fun setUserInfoByToken(mUserInfoByTokenBean: UserInfoByTokenBean) {
        SPUtils.put("dy_id",mUserInfoByTokenBean.dyId)
        SPUtils.put("user_id",mUserInfoByTokenBean.userId)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun bindMobileResult() {
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }
}
