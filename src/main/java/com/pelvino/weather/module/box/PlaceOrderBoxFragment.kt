/*
 * Shows a bottom dialog for placing a chat order on one of another user's listed entries, with a
 * count and a diamond total. initData reads the user and entry list from the tag, chooses the
 * starting entry, fills the labels and binds a three-column grid whose taps move the selection.
 * The minus and plus buttons change the count held in tv_gift_num and recompute the total as unit
 * price times count with BigNumUtil. Submit hands the count, receiver id and selected entry id to
 * the presenter, and setPlaceChatOrder answers success with a dialog that closes the fragment.
 * mPosition, userQualiId and tv_gift_num are the state that these handlers share.
 */
package com.pelvino.weather.module.box

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.OrderListBean
import com.pelvino.weather.domin.OtherUserInfoBean
import com.pelvino.weather.domin.Quali
import com.pelvino.weather.module.personal.OrderCenterContract
import com.pelvino.weather.module.personal.OrderCenterPresenter
import com.pelvino.weather.util.BigNumUtil
import com.pelvino.weather.util.LoadingUtils
import com.google.gson.Gson
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.fragment_place_order_box.*

class PlaceOrderBoxFragment : BaseDialogMvpFragment<OrderCenterContract.IPresenter>(), OrderCenterContract.IView {

    companion object {

        //如果只获取实例，或者说只是使用对象，可以不同步，提高性能
        @Volatile
        private var instance: PlaceOrderBoxFragment? = null

        /**
         * Double-checked locking on the class object returns one cached fragment until onDestroy
         * clears it.
         */
        fun getInstance(): PlaceOrderBoxFragment {
            if (null == instance) {
                synchronized(PlaceOrderBoxFragment::class.java) {
                    if (null == instance) {
                        instance =
                            PlaceOrderBoxFragment()
                    }
                }
            }
            return instance!!
        }
    }

    // Indexes both mDataList and mOtherUserInfoBean.qualiList, which hold the same entries in the
    // same order because mDataList is filled with addAll.
    private var mPosition = 0                       //用于记录所点击的位置
    private lateinit var mDataList: ArrayList<Quali>
    private lateinit var mMoneyAdapter: MoneyAdapter
    // The entry the order is placed on: the preselected one, then the one tapped.
    private var userQualiId = ""
    private var receiveUserId = ""
    private lateinit var mOtherUserInfoBean: OtherUserInfoBean


    override fun initData() {
        // The fragment's tag carries the other user's info as JSON
        mOtherUserInfoBean = Gson().fromJson(tag, OtherUserInfoBean::class.java)
        receiveUserId = mOtherUserInfoBean.userId
        mDataList = ArrayList()
        mDataList.addAll(mOtherUserInfoBean.qualiList)
        // With an empty list nothing is bound: the labels keep their layout text, the grid has no
        // adapter and userQualiId stays at its initial value.
        if (mDataList.size > 0) {
            // The last flagged entry wins; with entries 1 and 3 flagged, mPosition ends at 3, and
            // with none flagged it stays 0.
            for (i in 0 until mDataList.size){
                if (mDataList[i].isSelect) {
                    mPosition = i
                }
            }
            userQualiId = mDataList[mPosition].userQualiId

            tv_gift_name.text = mOtherUserInfoBean.qualiList[mPosition].giftName
            tv_order_time.text = "*" + mOtherUserInfoBean.qualiList[mPosition].giftNum.toString() + "/小时"
            tv_diamond_number.text = mOtherUserInfoBean.qualiList[mPosition].giftDiamondNum.toString() + "钻石"

            mMoneyAdapter = MoneyAdapter(R.layout.item_skill_new, mDataList)
            rv_skill_list.layoutManager = GridLayoutManager(activity, 3)
            rv_skill_list.adapter = mMoneyAdapter

            mMoneyAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View?,
                    i: Int
                ) {
                    // Keeps exactly one entry flagged, the tapped one, so the adapter draws a
                    // single highlighted cell.
                    for (j in 0 until mDataList.size) {
                        if (j == i) {
                            mDataList[j].isSelect = true
                            userQualiId = mDataList[j].userQualiId
                        }else mDataList[j].isSelect = false
                    }
                    mMoneyAdapter.notifyDataSetChanged()
                    mPosition = i
                    // Switching items recomputes the total from the new unit price and the count
                    // that tv_gift_num keeps.
                    tv_gift_name.text = mOtherUserInfoBean.qualiList[mPosition].giftName
                    tv_order_time.text = "*" + mOtherUserInfoBean.qualiList[mPosition].giftNum.toString() + "/小时"
                    // With a unit price of 30 and a count of 2 the total is 60; stripTrailingZeros
                    // and toPlainString keep a result such as 60.0 from printing as 60.0 or in
                    // exponent form.
                    val total = BigNumUtil.mul(mOtherUserInfoBean.qualiList[mPosition].giftDiamondNum,tv_gift_num.text.toString()).stripTrailingZeros().toPlainString()
                    tv_diamond_number.text = "${total}钻石"
                }
            })
        }
    }

    override fun initView() {
        setShowBottom(true)

        // The count is sent as the label's text, so it is whatever the plus and minus buttons last
        // wrote there.
        btn_submit.setOnClickListener {
            presenter.placeChatOrder(
                tv_gift_num.text.toString(),
                receiveUserId,userQualiId)
        }

        img_reduce.setOnClickListener {
            // Without this check an empty list would make qualiList[mPosition] throw.
            if (mOtherUserInfoBean.qualiList.isEmpty()) return@setOnClickListener
            val giftNum = tv_gift_num.text.toString()
            // Only a count of exactly "1" is left alone, so the count never drops below 1 by this
            // button.
            if ("1" != giftNum){
                val subNum = BigNumUtil.sub(giftNum, "1").stripTrailingZeros().toPlainString()
                tv_gift_num.text = subNum
                val result = BigNumUtil.mul(mOtherUserInfoBean.qualiList[mPosition].giftDiamondNum,subNum).stripTrailingZeros().toPlainString()
                tv_diamond_number.text = "${result}钻石"
            }
        }

        img_add.setOnClickListener {
            if (mOtherUserInfoBean.qualiList.isEmpty()) return@setOnClickListener
            // There is no upper bound; each tap adds one and recomputes the total from the current
            // entry's price.
            val addNum = BigNumUtil.add(tv_gift_num.text.toString(),"1").stripTrailingZeros().toPlainString()
            tv_gift_num.text = addNum
            val subNum = BigNumUtil.mul(mOtherUserInfoBean.qualiList[mPosition].giftDiamondNum,addNum).stripTrailingZeros().toPlainString()
            tv_diamond_number.text = "${subNum}钻石"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the cached instance makes the next getInstance build a fresh fragment instead
        // of returning a destroyed one.
        instance = null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_place_order_box
    }

    override fun registerPresenter(): Class<out OrderCenterContract.IPresenter> {
        return OrderCenterPresenter::class.java
    }

    // Draws each entry's qualificationName and picks the selected or unselected background from
    // isSelect, so flag changes show only after a notify call.
    class MoneyAdapter (layoutResId: Int, data: MutableList<Quali>) :
        BaseQuickAdapter<Quali, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: Quali) {
            helper.setText(R.id.tv_money_num,item.qualificationName)

            helper.setBackgroundRes(R.id.ll_money_bg,if (item.isSelect)
                R.drawable.shape_money_is else R.drawable.shape_money_no)
        }
    }

    // These contract callbacks do nothing here; only order placement, loading and errors reach
    // this view.
    override fun setChatOrderInfo(data: OrderListBean) {
    }

    override fun setReceiveOrder() {
    }

    override fun setRefuseOrder() {
    }

    override fun setFindSendList(data: List<OrderListBean>) {
    }

    override fun setFindReceiveList(data: List<OrderListBean>) {
    }

    override fun setPlaceChatOrder() {
        // Both actions dismiss the message dialog and then the order fragment; neither does
        // anything further.
        QMUIDialog.MessageDialogBuilder(activity)
            .setTitle("提示")
            .setMessage("恭喜您下单成功，请及时联系对方进行服务哦～")
            .addAction(
                "稍后联系"
            ) { dialog, index ->
                dialog.dismiss()
                dismiss();
            }
            .addAction(
                0,
                "联系TA",
                QMUIDialogAction.ACTION_PROP_NEGATIVE
            ) { dialog, index ->
                dialog.dismiss()
                dismiss();
            }
            .show()
    }

    override fun setConfirmService() {
    }

    override fun setStartService() {
    }

    override fun showLoading() {
        LoadingUtils.showLoading(activity)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun showErrorMsg(msg: String) {
        // A detached fragment has no activity, so the error toast is skipped then.
        activity?.let { ToastUtils.showError(it, msg) }
    }
}
