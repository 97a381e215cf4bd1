/*
 * Shows the cash-withdrawal screen. On start it requests the user's certification info and
 * withdrawal info with the stored user_id, then shows the real name and total balance. A tap
 * submits the entered account and amount together with that real name. A successful submission
 * shows a toast, closes the screen and posts a RefreshIncomeEvent.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import com.pelvino.weather.R
import com.pelvino.weather.domin.AuthenticationBean
import com.pelvino.weather.domin.WithDrawInfoBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.setting.AuthenticationActivity
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_cash_withdrawal.*

class CashWithdrawalActivity : BaseMvpActivity<CashwithDrawalContract.IPresenter>(),
    CashwithDrawalContract.IView {
    // Holds the real name from setUserCertInfo. It stays empty until that response arrives, so a
    // tap before then sends an empty name.
    private var username = ""
    override fun registerPresenter(): Class<out CashwithDrawalContract.IPresenter> {
        return CashwithDrawalPresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("提现")
        topbar.addLeftBackImageButton().setOnClickListener() {
            finish()
        }

        ll_tixian.setOnClickListener {

            // No check is made on the fields here; the account and amount text go to the presenter
            // exactly as entered.
            presenter.moyeApplyWithdraw(
                edt_zfb_zh.text.toString(),
                username,
                edt_tx_je.text.toString(),
                SPUtils.getString("user_id")
            )
        }

        tv_modify_user.setOnClickListener{
            var it = Intent(this,AuthenticationActivity::class.java);
            it.putExtra("type","modify")
            startActivity(it)
        }
    }

    override fun initData() {
        presenter.getUserCertInfo(SPUtils.getString("user_id"))
        presenter.getUserWithdrawInfo(SPUtils.getString("user_id"))
    }

    override fun setUserCertInfo(data: AuthenticationBean) {
        username = data.realName
        tv_user_name.setText(data.realName)
    }

    override fun setUserWithdrawInfo(data: WithDrawInfoBean) {
        tv_je.setText(data.totalRmbNum.toString())
    }

    override fun setMoyeApplyWithdraw() {
        ToastUtils.showToast(this,"提现申请成功！")
        finish()
        // The event is still posted after finish(), since finish only schedules the activity to
        // close and this method keeps running.
        RxBusTools.getDefault().post(EventMap.RefreshIncomeEvent())
    }

    // Both loading callbacks are empty, so no indicator appears while requests run.
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_withdrawal
    }
}
