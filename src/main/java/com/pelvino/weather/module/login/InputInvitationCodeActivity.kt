/*
 * Lets the user enter an invitation code and submit it. The submit button forwards non-empty input
 * to BindInvitationCodePresenter, whose success callback setBindReferralCode shows a toast, posts
 * a BindReferralCode event on RxBus and closes the screen, while errors appear as an error toast.
 */
package com.pelvino.weather.module.login

import android.text.TextUtils

import com.pelvino.weather.R
import com.pelvino.weather.event.EventMap
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_input_invitation_code.*

class InputInvitationCodeActivity : BaseMvpActivity<BindInvitationCodeContract.IPresenter>(),
    BindInvitationCodeContract.IView {

    override fun registerPresenter(): Class<out BindInvitationCodeContract.IPresenter> {
        return BindInvitationCodePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_invitation_code
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        btn_submit.setOnClickListener {
            val invitationCode = edt_code.text.toString()
            // TextUtils.isEmpty only rejects zero length, so a code made of spaces is still sent;
            // empty input is ignored without any message.
            if (TextUtils.isEmpty(invitationCode)){
                return@setOnClickListener
            }
            presenter.bindReferralCode(invitationCode)
        }
    }

    override fun initData() {

    }

    // Left empty, so no loading indicator appears while the code is being bound.
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun setBindReferralCode() {
        ToastUtils.showToast(this, "邀请码填写成功")
        // The event is posted before finish() so listeners learn of the binding as this screen
        // closes.
        RxBusTools.getDefault().post(EventMap.BindReferralCode())
        finish()
    }

}
