/*
 * Runs a recharge screen that loads purchasable goods into a three-column grid and payment methods
 * into a list, each pre-selecting its first entry and keeping a single selection. The fields
 * money, sourceId and payType record the current choices. Submit reads them to create a system
 * order, and the presenter's reply is routed by payType to a WeChat, Alipay or YIO order request.
 * Alipay's blocking payment runs on a worker thread and reports back through RxBus to onEvent,
 * which checks the status and refreshes user info. initData must run before any presenter
 * callback, since it creates the lists and adapters those callbacks update.
 */
package com.pelvino.weather.module.personal

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.dialog.TransferAccountsFragment
import com.pelvino.weather.domin.GoodListBean
import com.pelvino.weather.domin.PayResult
import com.pelvino.weather.domin.PayTypeBean
import com.pelvino.weather.domin.SystemOrderBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.domin.WxOrderBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 充值
 */
class RechargeFragment : BaseMvpFragment<VoucherCenterContract.IPresenter>(),
    VoucherCenterContract.IView {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Created in initData and handed to MoneyAdapter by reference, so clear/addAll followed by
     * notifyDataSetChanged is what redraws the grid; touching it before initData throws.
     */
    private lateinit var mDataList: ArrayList<GoodListBean>
    private lateinit var mDataPayTypeList: ArrayList<PayTypeBean>
    /**
     * Price of the selected good as text, empty until a good is selected; it filters the
     * payment-method request.
     */
    private var money: String = ""
    /**
     * Never reset to empty once set, so after any good is selected submit always orders by id.
     */
    private var sourceId: String = "" //钻石id
    /**
     * payWayEnum of the selected method; setCreateSystemOrder acts only on "WECHAT", "YIO" or
     * "ALIPAY", and any other value, including empty, starts no payment.
     */
    private var payType: String = ""
    private lateinit var mMoneyAdapter: MoneyAdapter
    private lateinit var mPayTypeAdapter: PayTypeAdapter

    companion object {
        @JvmStatic
        fun newInstance(param1: String) =
            RechargeFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                }
            }
    }

    override fun initView() {
        // Opens the transfer dialog on childFragmentManager, tying it to this fragment; view!!
        // throws if the view is not yet created.
        view!!.findViewById<QMUIRoundButton>(R.id.btn_zhuanzhang).setOnClickListener {
            TransferAccountsFragment.getInstance().show(childFragmentManager, "")
        }
    }

    override fun registerPresenter(): Class<out VoucherCenterContract.IPresenter> {
        return VoucherCenterPresenter::class.java
    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {

    }

    override fun initData() {
        arguments?.let {
            // If "mail_type" is absent, param1 stays null and the goods request below falls to
            // "GOLD".
            param1 = it.getString("mail_type")
        }

        mDataList = arrayListOf()
        mDataPayTypeList = arrayListOf()

        mMoneyAdapter = MoneyAdapter(R.layout.item_money_new, mDataList)
        val mRecyclerView = view!!.findViewById(R.id.rv_money_list) as RecyclerView
        mRecyclerView.layoutManager = GridLayoutManager(activity, 3)
        mRecyclerView.adapter = mMoneyAdapter

        // Single-select pass: tapping position 2 of 4 clears items 0, 1 and 3, marks item 2 and
        // copies its price and id. Pay methods are then re-requested for that price, and the reply
        // resets payType to the new list's first entry.
        mMoneyAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until mDataList.size) {
                if (i == position) {
                    money = mDataList[i].goodsPrice.toString()
                    mDataList[i].isSelect = true

                    sourceId = mDataList[i].goodsId
                } else {
                    mDataList[i].isSelect = false
                }
            }
            mMoneyAdapter.notifyDataSetChanged()

            presenter.getPayWayTypeList(money)
        }

        mPayTypeAdapter = PayTypeAdapter(R.layout.item_pay, mDataPayTypeList)
        val mPayRecyclerView = view!!.findViewById(R.id.rv_pay_list) as RecyclerView
        mPayRecyclerView.layoutManager = LinearLayoutManager(activity)
        mPayRecyclerView.adapter = mPayTypeAdapter

        // Same single-select pass for pay methods; unlike goods, no new request follows.
        mPayTypeAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until mDataPayTypeList.size) {
                if (i == position) {
                    payType = mDataPayTypeList[i].payWayEnum
                    mDataPayTypeList[i].isSelect = true
                } else {
                    mDataPayTypeList[i].isSelect = false
                }
            }
            mPayTypeAdapter.notifyDataSetChanged()
        }

        // Puts the Alipay SDK in its production environment before any PayTask is created.
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE)
        //提交订单
        view!!.findViewById<QMUIRoundButton>(R.id.btn_submit).setOnClickListener {
            // An order is made either by goods id with an empty amount, or by amount alone; with
            // nothing selected, both are empty strings.
            if (TextUtils.isEmpty(sourceId)) {
                presenter.createSystemOrder("", money, SPUtils.getString("user_id"))
            } else {
                presenter.createSystemOrder(sourceId, "", SPUtils.getString("user_id"))
            }
        }

        // These requests are independent. setAndroidGoodsList requests pay methods again with the
        // first price, so the list may load twice, and whichever reply arrives last defines it.
        presenter.withdrawInfo()
        //获取商品列表
        presenter.getAndroidGoodsList(if (param1 == "钻石充值") "DIAMOND" else "GOLD")
        //获取支付列表
        presenter.getPayWayTypeList("")
    }

    /**
     * Replaces the goods and selects the first, e.g. goods priced 6, 30 and 98 give money "6" and
     * the first id. An empty list leaves money "" and sourceId as before, and still requests pay
     * methods.
     */
    override fun setAndroidGoodsList(data: List<GoodListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        money = ""
        for (i in 0 until mDataList.size) {
            if (i == 0) {
                money = mDataList[i].goodsPrice.toString()
                mDataList[i].isSelect = true

                sourceId = mDataList[i].goodsId
            } else {
                mDataList[i].isSelect = false
            }
        }
        presenter.getPayWayTypeList(money)
        mMoneyAdapter.notifyDataSetChanged()

    }

    /**
     * Selects the first method; an empty list leaves the previous payType in place.
     */
    override fun setPayWayTypeList(data: List<PayTypeBean>) {
        mDataPayTypeList.clear()
        mDataPayTypeList.addAll(data)
        for (i in 0 until mDataPayTypeList.size) {
            if (i == 0) {
                payType = mDataPayTypeList[i].payWayEnum
                mDataPayTypeList[i].isSelect = true
            } else {
                mDataPayTypeList[i].isSelect = false
            }
        }
        mPayTypeAdapter.notifyDataSetChanged()
    }

    override fun setCreateSystemOrder(data: SystemOrderBean) {
        // Runs on the presenter's order reply, so payType is read at that moment, not when submit
        // was tapped.
        when (payType) {
            "WECHAT" -> presenter.createWeixinOrder(data.orderNo, SPUtils.getString("user_id"))
            "YIO" -> presenter.createYioOrder(data.orderNo, SPUtils.getString("user_id"))
            "ALIPAY" -> presenter.createAlipayOrder(data.orderNo, SPUtils.getString("user_id"))
        }
    }

    override fun setCreateAlipayOrder(data: String) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread; true asks the SDK
        // to show its loading UI.
        val payRunnable = Runnable {
            //支付宝app支付同步接口调用
            val alipay = PayTask(activity)
            val result = alipay.payV2(
                data,
                true
            )
            // The result map goes through RxBus to onEvent instead of being handled on this worker
            // thread.
            RxBusTools.getDefault().post(EventMap.AlipayEvent(result))
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun setCreateWeixinOrder(data: WxOrderBean) {
        // The request is built from server-signed fields in WxOrderBean plus the fixed package
        // value; this method gets no result back, and onEvent handles WXEvent instead.
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        api.registerApp("YOUR_WECHAT_APP_ID")
        //微信支付
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = data.partnerid
        request.prepayId = data.prepayid
        request.nonceStr = data.noncestr
        request.timeStamp = data.timestamp
        request.packageValue = "Sign=WXPay"
        request.sign = data.sign
        api.sendReq(request)
    }

    override fun setCreateYioOrder() {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
        activity?.let {
            ToastUtils.showError(it, msg)
        }
    }

    /**
     * The three event checks are independent ifs, so each event type is handled separately.
     */
    override fun onEvent(it: EventMap.BaseEvent) {
        if (it is EventMap.AlipayEvent) {
            @Suppress("UNCHECKED_CAST")
            val result = it.map as Map<String, String>
            val resultInfo =
                PayResult(result)
            val resultStatus = resultInfo.resultStatus
            // resultStatus 为9000或8000时视为支付成功
            if (resultStatus == "9000" || resultStatus == "8000") {
                presenter.getUserInRedisInfo(SPUtils.getString("user_id"))

                activity?.let {
                    ToastUtils.showToast(it, "支付成功！")
                }
            } else {
                activity?.let {
                    // On failure, the SDK's memo text is shown as the error.
                    ToastUtils.showError(it, resultInfo.memo)
                }
            }

        }
        // Any WXEvent counts as success; no status is checked here.
        if (it is EventMap.WXEvent) {
            activity?.let {
                ToastUtils.showToast(it, "支付成功！")
            }
            presenter.getUserInRedisInfo(SPUtils.getString("user_id"))
        }
        if(it is EventMap.RefreshZuanshiEvent){
            // Re-fetches the same data that initData requested at start.
            presenter.withdrawInfo()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge
    }

    /**
     * 注意接受事件
     */
    override fun isHasBus(): Boolean {
        return true
    }

    /**
     * 金额
     */
    class MoneyAdapter(layoutResId: Int, data: List<GoodListBean>) :
        BaseQuickAdapter<GoodListBean, BaseViewHolder>(layoutResId, data) {
        /**
         * A selected cell gets the highlighted background and #00BBF1 text; the others get the
         * plain shape and #D5D5D5.
         */
        override fun convert(helper: BaseViewHolder, item: GoodListBean) {
            helper.setText(R.id.tv_money_light, "${item.diamondNum}钻石")
                .setText(R.id.tv_money_number, "${item.goodsPrice}元")
                .setBackgroundRes(R.id.ll_money_bg,if (item.isSelect) R.drawable.shape_money_is else R.drawable.shape_money_no)
                .setTextColor(R.id.tv_money_light,if(item.isSelect)Color.parseColor("#00BBF1") else Color.parseColor("#D5D5D5"))
        }
    }

    /**
     * 支付类型
     */
    class PayTypeAdapter(layoutResId: Int, data: List<PayTypeBean>) :
        BaseQuickAdapter<PayTypeBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
            // The label joins name and extra text with no separator; the check box mirrors
            // isSelect.
            ImageLoaderManager.loadImage(mContext, item.payWayIcon, helper.getView(R.id.img_pay))
            helper.setText(R.id.tv_pay, item.payWayName + item.payExtraText)
                .setChecked(R.id.pay_check, item.isSelect)
        }

    }
}
