/*
 * Lets a signed-in user cancel their account: a consent checkbox gates the cancel button, the
 * request goes to the registered presenter, and the screen reacts to the presenter's callbacks. On
 * success the stored "user_token" entry is removed, and presenter errors are shown as error
 * toasts.
 */
package com.pelvino.weather.module.setting

import com.pelvino.weather.R
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.login.AccountCancellContract
import com.pelvino.weather.module.login.AccountCanellPresenter
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_account_cancellation.*

/**
 * 账号注销
 */
class AccountCancellationActivity : BaseMvpActivity<AccountCancellContract.IPresenter>(),AccountCancellContract.IView {
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    // Success callback from the presenter; it clears the saved token but leaves this activity
    // open.
    override fun setDeleteUser() {
        ToastUtils.showToast(this,"账号注销成功")
        SPUtils.remove("user_token")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_cancellation
    }

    override fun registerPresenter(): Class<out AccountCancellContract.IPresenter> {
        return AccountCanellPresenter::class.java
    }

    // Mirrors the consent checkbox and starts false, so the button refuses to send anything until
    // the box is ticked.
    var isAgree=false
    override fun initData() {

    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)

        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("账号注销")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        pay_check.setOnCheckedChangeListener { buttonView, isChecked ->
            isAgree=isChecked
        }
        btn_cancel.setOnClickListener {
            // Without consent no request is sent; the user only sees a prompt to read and agree to
            // the cancellation terms.
            if (isAgree) {

                presenter.deleteUser()
            }else {
                ToastUtils.showError(this,"请您先阅读并同意《注销协议》")
            }


        }
        tv_zxxy.setOnClickListener {
            CommonWebActivity.loadUrl(this,"http://pages.forecast.example/view/logoutAgreement.html","",true)

        }
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }

}
