/*
 * Shows a dialog with the coins just awarded, taken from the "@"-separated fragment tag, and the
 * user's balance loaded through the presenter. The third tag part decides whether a doubling
 * button appears. Tapping that button posts a JbFanbei event and closes the dialog, and errors are
 * only logged.
 */
package com.pelvino.weather.module.welfare

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.SignInTreeBean
import com.pelvino.weather.domin.TaskListBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.WelfareContract
import com.pelvino.weather.module.login.WelfarePresenter
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class GetCoinFragment : BaseDialogMvpFragment<WelfareContract.IPresenter>(), WelfareContract.IView {


    companion object {

        @JvmStatic
        fun newInstance(): GetCoinFragment {
            return GetCoinFragment()
        }
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_prizeCoin).text = tag.toString().split("@")[1]
        presenter.findMyInfo()
        // With tag "a@50@true" the button is shown and with "a@50@false" it is hidden. A two-part
        // tag like "a@50" leaves the layout's own visibility.
        if (tag.toString().split("@").size >= 3) {
            requireView().findViewById<QMUIRoundButton>(R.id.btn_fanbei).visibility =
                if (tag.toString().split("@")[2] == "true") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    override fun initView() {
        this.setOutCancel(false)
        requireView().findViewById<ImageView>(R.id.img_close)
            .setOnClickListener {
                this.dismiss()
            }
        requireView().findViewById<QMUIRoundButton>(R.id.btn_fanbei)
            .setOnClickListener {
                RxBusTools.getDefault().post(EventMap.JbFanbei())
                this.dismiss()
            }
    }

    override fun registerPresenter(): Class<out WelfareContract.IPresenter> {
        return WelfarePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_get_coin
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun setSignInTree(data: MutableList<SignInTreeBean>) {
    }

    override fun setSignInCoin() {
    }

    override fun setSignIn(data: String) {
    }

    /**
     * Errors are written to the log only, and nothing is shown to the user.
     */
    override fun showErrorMsg(msg: String) {
        LogUtils.e(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun setMyInfo(mPersonInfoBean: PersonInfoBean) {
        requireView().findViewById<TextView>(R.id.tv_coin_money).text =
            "" + mPersonInfoBean.restCoin + "金币 ≈ " + mPersonInfoBean.money + "元"
    }

    override fun setAllTask(data: MutableList<TaskListBean>) {
    }

    override fun setTaskCoin() {
    }

    override fun setBindWechat() {
    }
    /**
     * This does nothing here because the dialog never loads an ad itself.
     */
    override fun setCallbackAdver(rewardType: String) {
    }

    override fun setFindAdverSetting(data: AdverBean) {
    }

}
