/*
 * Lets the user set or change a payment password. initView picks the top bar title from the
 * boolean extra isSetPayPassword, which SettingActivity fills, and wires the back button and the
 * complete row. A tap on the complete row sends both typed entries and the stored user_id to
 * SetPasswordPresenter. The presenter answers through setPaymentPasswordResult, which toasts and
 * closes the screen, or through showErrorMsg, which shows the message as an error toast.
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

class ModifyPaymentPasswordActivity : BaseMvpActivity<SetPasswordContract.IPresenter>(), SetPasswordContract.IView {
    override fun setLoginPasswordResult() {

    }

    override fun setPaymentPasswordResult() {
        ToastUtils.showToast(this,"支付密码设置成功！")
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun registerPresenter(): Class<out SetPasswordContract.IPresenter> {
      return SetPasswordPresenter::class.java
    }

    override fun initData() {

    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // A missing extra reads as false, so a screen opened without it shows the set title rather
        // than the modify one.
        if (intent.getBooleanExtra("isSetPayPassword",false))findViewById<QMUITopBar>(R.id.topbar).setTitle("修改支付密码")
        else findViewById<QMUITopBar>(R.id.topbar).setTitle("设置支付密码")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.ll_complete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                QMUIKeyboardHelper.hideKeyboard(v)
                // Both entries are passed exactly as typed, untrimmed, so the two field texts
                // reach the presenter unchanged.
                presenter.setPaymentPassword(
                    findViewById<EditText>(R.id.edt_input_pw).text.toString(),
                    findViewById<EditText>(R.id.edt_input_pw_again).text.toString(),
                    SPUtils.getString("user_id"))
            }
        })
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_modify_payment_password
    }
}
