/*
 * A dialog for sending a diamond amount to a user whose id is typed in. Both buttons end in the
 * presenter's getUserByDyId lookup, and isTransfer records which button started it. The test
 * button looks up the user and shows the name. The transfer button first asks checkSetPayPassword:
 * with a payment password set it does the lookup and then opens InputPasswordFragment; without one
 * it opens the password settings screen. A RefreshZuanshiEvent from the bus closes the dialog.
 */
package com.pelvino.weather.dialog

import android.content.Intent
import com.pelvino.weather.R
import com.pelvino.weather.domin.UserInfoBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.TransferContract
import com.pelvino.weather.module.login.TransferPresenter
import com.pelvino.weather.module.setting.ModifyPaymentPasswordActivity
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import kotlinx.android.synthetic.main.fragment_transfer_accounts.*

class TransferAccountsFragment : BaseDialogMvpFragment<TransferContract.IPresenter>(),TransferContract.IView{


    companion object {
        @Volatile
        private var instance:TransferAccountsFragment?=null
        fun getInstance():TransferAccountsFragment{
            if (instance== null){
                synchronized(TransferAccountsFragment::class.java){
                    if (instance== null){
                        instance=TransferAccountsFragment()

                    }
                }
            }
            return instance!!
        }
    }
    override fun registerPresenter(): Class<TransferPresenter>{return TransferPresenter::class.java}
    override fun getLayoutId(): Int {
        return R.layout.fragment_transfer_accounts
    }
    // Set before each request so setUserByDyId knows whether to go on to password entry or only
    // show the name.
    private var isTransfer=false
    override fun initData() {

    }

    override fun initView() {
        img_close.setOnClickListener {
            dismiss()
        }
        btn_test.setOnClickListener {
            isTransfer=false
            presenter.getUserByDyId(edt_user_id.text.toString())
        }
        btn_transfer.setOnClickListener {
            isTransfer=true
            presenter.checkSetPayPassword()
        }

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
    override fun settransferDiamonds(){
    }

    // The name is shown in both cases; only a lookup started by the transfer button goes further.
    override fun setUserByDyId(data: UserInfoBean) {
        tv_user_name_tip.text=data.username
        if (isTransfer){
            // The diamond amount is read when the lookup returns, not when the button was pressed.
            // With userId "7", dyId "a1", iconUrl "u", username "n" and amount "10", the child
            // dialog's tag is "7#a1#u#n#10".
            InputPasswordFragment.getInstance().show(childFragmentManager,data.userId+"#"+data.dyId+"#"+data.iconUrl+"#"+data.username+"#"+edt_diamondNum.text.toString())
        }
    }

    override fun setCheckSetPayPassword(data: Boolean) {
        if (data){
            // The id is read again here, so edits made while the password check was running are
            // used.
            presenter.getUserByDyId(edt_user_id.text.toString())
        }else{
            // This dialog stays open behind the settings screen.
            startActivity(Intent(activity,ModifyPaymentPasswordActivity::class.java))
        }

    }

    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showToast(it,msg) }
    }

    override fun isHasBus()=true
    override fun onEvent(event: EventMap.BaseEvent) {
        if (event is EventMap.RefreshZuanshiEvent){
            dismiss()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("关闭对话框")
        // The next getInstance then creates a new dialog.
        instance=null
    }
}
