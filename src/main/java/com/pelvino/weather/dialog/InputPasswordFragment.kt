/*
 * Shows a diamond-transfer confirmation dialog and sends the transfer once a full code has been
 * typed. initData splits the fragment tag on '#' to fill the recipient's name, ID, avatar and
 * amount. onComplete splits the same stored tag again to build the presenter call. Success posts a
 * refresh event and dismisses the dialog, while errors show in the dialog and as a toast. initData
 * must run before onComplete, because tag_ is empty until then.
 */
package com.pelvino.weather.dialog

import android.view.View

import com.pelvino.weather.R
import com.pelvino.weather.domin.UserInfoBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.TransferContract
import com.pelvino.weather.module.login.TransferPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.jyn.vcview.VerificationCodeView
import kotlinx.android.synthetic.main.fragment_input_password.*

/**
 * 输入密码  转账
 * tag_ 格式：userId#dyId#picUrl#userName#diamonds
 */
class InputPasswordFragment : BaseDialogMvpFragment<TransferContract.IPresenter>(),
    TransferContract.IView, VerificationCodeView.OnCodeFinishListener {

    companion object {
        @Volatile
        private var instance: InputPasswordFragment? = null

        /**
         * Double-checked locking returns one shared dialog until onDestroy clears instance; the
         * next call then creates a fresh one.
         */
        fun getInstance(): InputPasswordFragment {
            if (instance == null) {
                synchronized(InputPasswordFragment::class.java) {
                    if (instance == null) {
                        instance = InputPasswordFragment()
                    }
                }
            }
            return instance!!
        }

    }

    override fun registerPresenter(): Class<TransferPresenter>? {
        return TransferPresenter::class.java

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_input_password
    }

    private var tag_ = ""

    override fun initData() {
        // The tag must hold at least five '#'-separated fields, because indices 0 to 4 are read
        // here and in onComplete.
        tag_ = tag.toString()
        // For a tag of 7#1001#a.png#Ann#50, this shows Ann（ID:1001）, and the next line names Ann
        // with an amount of 50.
        tv_user_name_id.text = tag_.split("#")[3] + "（ID:" + tag_.split("#")[1] + "）"
        tv_user_name_zuanshi.text =
            "给“" + tag_.split("#")[3] + "”转账" + tag_.split("#")[4] + "钻石"
        ImageLoaderManager.loadCircleImage(activity, tag_.split("#")[2], img_pic)
    }

    override fun initView() {
        // Registering this fragment as the listener makes the code view call onComplete when every
        // digit is entered.
        input_pwd.setOnCodeFinishListener(this)
        img_close.setOnClickListener {
            dismiss()
        }
    }

    override fun settransferDiamonds() {
        //刷新 钻石数字
        RxBusTools.getDefault().post(EventMap.RefreshZuanshiEvent())
        dismiss()
    }

    override fun showErrorMsg(msg: String) {
        // The message stays in the dialog's tip text, and the toast appears only while the
        // fragment has an activity.
        tv_error_tip.text = msg
        activity?.run {
            ToastUtils.showToast(this, msg)
        }
    }

    override fun setCheckSetPayPassword(data: Boolean) {

    }

    override fun setUserByDyId(data: UserInfoBean) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onTextChange(view: View?, content: String?) {
    }

    override fun onComplete(view: View?, content: String?) {
        LogUtils.e("输入完成！")
        // The arguments are field 4 (the amount), the typed code and field 0, so the example tag
        // gives ("50", code, "7"); content!! requires the view to pass non-null text.
        presenter.transferDiamonds(
            tag_.split("#")[4], content!!, tag_.split("#")[0]
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e("关闭对话框")
        // Clearing the singleton keeps getInstance from returning a destroyed fragment.
        instance = null
    }
}
