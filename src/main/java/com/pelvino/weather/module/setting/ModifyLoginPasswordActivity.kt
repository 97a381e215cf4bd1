/*
 * Lets the user set or change the login password. The title depends on the isSetLoginPassword
 * intent extra, and the complete button sends both entered passwords and the stored user_id to the
 * presenter. The presenter reports back through setLoginPasswordResult, which shows a toast and
 * closes the screen, or through showErrorMsg, which leaves it open for another attempt.
 */
package com.pelvino.weather.module.setting

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.pelvino.weather.R
import com.pelvino.weather.module.personal.SetPasswordContract
import com.pelvino.weather.module.personal.SetPasswordPresenter
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

class ModifyLoginPasswordActivity : BaseMvpActivity<SetPasswordContract.IPresenter>(), SetPasswordContract.IView {

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_login_password
    }

    override fun registerPresenter(): Class<SetPasswordPresenter> {
        return SetPasswordPresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // True gives the modify title; a missing extra defaults to false and gives the set title.
        if (intent.getBooleanExtra("isSetLoginPassword",false)){
            findViewById<QMUITopBar>(R.id.topbar).setTitle("修改登录密码")
        }else{
            findViewById<QMUITopBar>(R.id.topbar).setTitle("设置登录密码")
        }
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })
        findViewById<LinearLayout>(R.id.ll_complete).setOnClickListener(View.OnClickListener {
            // The keyboard is hidden before calling the presenter. Both fields are passed as
            // typed, so any check that the two entries match is left to the presenter.
            QMUIKeyboardHelper.hideKeyboard(it)
            presenter.setLoginPassword(findViewById<EditText>(R.id.edt_input_pw).text.toString(),findViewById<EditText>(R.id.edt_input_pw_again).text.toString(),SPUtils.getString("user_id"))
        })
    }

    override fun initData() {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }

    override fun setLoginPasswordResult() {
        ToastUtils.showToast(this, "登录密码设置成功！")
        finish()
    }

    /**
     * Part of the shared contract; this screen handles only the login-password result, so this
     * method stays empty.
     */
    override fun setPaymentPasswordResult() {

    }
}
