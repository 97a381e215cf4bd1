/*
 * Shows a bottom dialog for buying diamonds: it lists goods and payment methods, creates an order
 * and hands it to the Alipay or WeChat SDK. Data comes in through the presenter's set* callbacks,
 * which refill two lists that the adapters render and whose first entry is auto-selected. The
 * fields money, sourceId and payType hold the current selection. They are written by the list
 * callbacks and click listeners, and read when the submit button creates the system order. That
 * order's callback then starts the payment matching payType, and payment results return as bus
 * events that refresh the diamond balance.
 */
package com.pelvino.weather.module.box

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.GoodListBean
import com.pelvino.weather.domin.PayResult
import com.pelvino.weather.domin.PayTypeBean
import com.pelvino.weather.domin.SystemOrderBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.domin.WxOrderBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.personal.VoucherCenterContract
import com.pelvino.weather.module.personal.VoucherCenterPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.fragment_recharge_box.*

class RechargeBoxFragment : BaseDialogMvpFragment<VoucherCenterContract.IPresenter>(),
    VoucherCenterContract.IView {
    // The base class uses this class to build the presenter that getPresenter() returns.
    override fun registerPresenter() = VoucherCenterPresenter::class.java

    override fun getLayoutId(): Int = R.layout.fragment_recharge_box

    // mMoneyAdapter renders this same list, so the list is cleared and refilled in place and then
    // notified, never replaced.
    private lateinit var mDataList: ArrayList<GoodListBean>
    private lateinit var mDataPayTypeList: ArrayList<PayTypeBean>
    private lateinit var mMoneyAdapter: MoneyAdapter
    private lateinit var mPayTypeAdapter: PayTypeAdapter

    // Price of the selected goods as text. It is empty until a goods list arrives, and it is also
    // passed to getPayWayTypeList to choose the payment methods.
    private var money: String = ""
    // Id of the selected goods; when it is non-empty the order is created from it instead of from
    // money.
    private var sourceId: String = ""
    // payWayEnum of the selected payment method, matched against "WECHAT", "YIO" and "ALIPAY" once
    // the system order exists.
    private var payType:String = ""


    companion object {

        /**
         * Volatile, so a thread reading INSTANCE in getInstance sees an instance written by
         * another thread inside the lock.
         */
        @Volatile
        private var INSTANCE: RechargeBoxFragment? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two threads that
         * both passed the first check from each creating a fragment.
         */
        fun getInstance(): RechargeBoxFragment {
            if (INSTANCE == null) {
                synchronized(RechargeBoxFragment::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = RechargeBoxFragment()
                    }
                }
            }
            return INSTANCE!!
        }
    }

    // Clearing the instance makes the next getInstance call build a new fragment instead of
    // returning a destroyed one.
    override fun onDestroy() {
        super.onDestroy()
        INSTANCE = null
    }
    // Both adapters are built before any request is sent, because the set* callbacks write into
    // these lists and notify the adapters.
    override fun initData() {
        mDataList = ArrayList()
        mDataPayTypeList = ArrayList()
        mMoneyAdapter = MoneyAdapter(R.layout.item_money_new, mDataList)
        rv_money_list.layoutManager = GridLayoutManager(activity, 3)
        rv_money_list.adapter = mMoneyAdapter
        // Single selection: only the tapped index is marked, and its price and id are stored. For
        // example, tapping position 2 of three goods clears items 0 and 1 and selects item 2.
        // Payment methods are then refetched for that item's price.
        mMoneyAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in mDataList.indices) {
                if (i == position) {
                    money = mDataList[i].goodsPrice.toString()
                    mDataList[i].isSelect = true
                    sourceId = mDataList[i].goodsId
                } else {
                    mDataList[i].isSelect = false
                }
            }
            mMoneyAdapter.notifyDataSetChanged()
            getPresenter().getPayWayTypeList(money)
        }

        mPayTypeAdapter = PayTypeAdapter(R.layout.item_pay_new, mDataPayTypeList)
        rv_pay_list.layoutManager = GridLayoutManager(activity, 2)
        rv_pay_list.adapter = mPayTypeAdapter
        // Same single-selection pass for payment methods; only payType changes, and no request is
        // sent.
        mPayTypeAdapter.setOnItemClickListener { adapter, view, position ->
            for (i in mDataPayTypeList.indices) {
                if (i == position) {
                    payType = mDataPayTypeList[i].payWayEnum
                    mDataPayTypeList[i].isSelect = true
                } else {
                    mDataPayTypeList[i].isSelect = false
                }
            }
            mPayTypeAdapter.notifyDataSetChanged()
        }
        // Points the Alipay SDK at its production environment before any order can be paid.
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE)
        getPresenter().getUserInRedisInfo(SPUtils.getString("user_id"))
        getPresenter().getAndroidGoodsList("DIAMOND")
        // The first payment-method request uses an empty amount because no goods are loaded yet;
        // setAndroidGoodsList requests again with the first item's price.
        getPresenter().getPayWayTypeList("")
    }

    override fun initView() {
        setShowBottom(true)
        btn_submit.setOnClickListener(View.OnClickListener {
            // Exactly one of sourceId and money is sent. With sourceId "g1" the call is
            // createSystemOrder("g1", "", userId); with no sourceId it sends the price and an
            // empty id.
            if (TextUtils.isEmpty(sourceId)){
                getPresenter().createSystemOrder("",money,SPUtils.getString("user_id"))
            }else{
                getPresenter().createSystemOrder(sourceId,"",SPUtils.getString("user_id"))
            }
        })
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
        tv_diamond_number.text = mUserInfoRedis.restDiamondNum.toString()
    }

    // Replaces the goods, selects the first one and asks for payment methods matching its price.
    // On an empty list, money stays empty, sourceId keeps its previous value and payment methods
    // are requested with an empty amount.
    override fun setAndroidGoodsList(data: List<GoodListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        money = ""
        for (index in mDataList.indices){
            if (index == 0){
                money = mDataList[index].goodsPrice.toString()
                mDataList[index].isSelect = true
                sourceId = mDataList[index].goodsId
            }else{
                mDataList[index].isSelect = false
            }
        }
        getPresenter().getPayWayTypeList(money)
        mMoneyAdapter.notifyDataSetChanged()
    }

    // Replaces the payment methods and selects the first, so payType names a listed method
    // whenever the list is non-empty. On an empty list, payType keeps its previous value.
    override fun setPayWayTypeList(data: List<PayTypeBean>) {
        mDataPayTypeList.clear()
        mDataPayTypeList.addAll(data)
        for (index in mDataPayTypeList.indices){
            if (index == 0){
                payType = mDataPayTypeList[index].payWayEnum
                mDataPayTypeList[index].isSelect = true
            }else{
                mDataPayTypeList[index].isSelect = false
            }
        }
        mPayTypeAdapter.notifyDataSetChanged()
    }

    // Runs once the server order exists, and passes its orderNo to the order call for the chosen
    // payment method. A payType matching none of the three names starts no payment.
    override fun setCreateSystemOrder(data: SystemOrderBean) {
        when(payType){
            "WECHAT" ->{
                getPresenter().createWeixinOrder(data.orderNo,SPUtils.getString("user_id"))
            }
            "YIO" ->{
                getPresenter().createYioOrder(data.orderNo,SPUtils.getString("user_id"))
            }
            "ALIPAY" ->{
                getPresenter().createAlipayOrder(data.orderNo,SPUtils.getString("user_id"))
            }
        }
    }

    // data is the signed order string, passed unchanged to PayTask.payV2. The result is not
    // handled on this thread; it is posted as an AlipayEvent and processed in onEvent.
    override fun setCreateAlipayOrder(data: String) {
        val runnable = Runnable {
            val alipay = PayTask(activity)
            // payV2 blocks until the user finishes the Alipay flow; the true argument asks the SDK
            // to show its loading indicator.
            val result: Map<String, String> = alipay.payV2(data, true)
            //发送支付结果事件
            RxBusTools.getDefault().post(EventMap.AlipayEvent(result))
        }

        // 必须异步调用
        val payThread = Thread(runnable)
        payThread.start()
    }

    // Builds a WeChat PayReq from the prepay fields returned by the server and sends it. The
    // outcome comes back later as a WXEvent handled in onEvent.
    override fun setCreateWeixinOrder(data: WxOrderBean) {
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        api.registerApp("YOUR_WECHAT_APP_ID")
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = data.partnerid
        request.prepayId = data.prepayid
        request.nonceStr = data.noncestr
        request.timeStamp = data.timestamp
        // Fixed package value that WeChat's app payment request expects.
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

    // activity can be null once the fragment is detached, and then the error toast is skipped.
    override fun showErrorMsg(msg: String) {
        activity?.let { ToastUtils.showError(it, msg) }
    }

    // Payment paths end here: a successful payment or a refresh event reloads the user's data, so
    // setUserInRedisInfo shows the new diamond count.
    override fun onEvent(it: EventMap.BaseEvent) {
        when(it){
            is EventMap.AlipayEvent ->{
                val map = it.map as Map<String, String>
                val result =  PayResult(map)
                val resultStatus = result.resultStatus
                // Status "9000" or "8000" counts as success and reloads the balance; any other
                // status shows the memo from PayResult as an error.
                if (resultStatus.equals("9000") || resultStatus.equals("8000")) {
                    getPresenter().getUserInRedisInfo(SPUtils.getString("user_id"))
                    activity?.let { it1 -> ToastUtils.showToast(it1, "支付成功！") }
                } else {
                    activity?.let { it1 -> ToastUtils.showError(it1, result.memo) }
                }
            }
            is EventMap.WXEvent ->{
                // Any WXEvent is treated as a successful payment.
                activity?.let { it1 -> ToastUtils.showToast(it1, "支付成功！") }
                getPresenter().getUserInRedisInfo(SPUtils.getString("user_id"))
            }
            is EventMap.RefreshZuanshiEvent ->{
                getPresenter().getUserInRedisInfo(SPUtils.getString("user_id"))
            }
        }
    }

    // Draws one goods cell. The highlight background and text colour depend only on isSelect, so
    // every selection change must be followed by notifyDataSetChanged.
    class MoneyAdapter(layoutResId: Int, data: MutableList<GoodListBean>) :
        BaseQuickAdapter<GoodListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: GoodListBean) {
            helper.setText(R.id.tv_diamond_number, item.diamondNum.toString() + "钻石")
            helper.setText(R.id.tv_money_number, item.goodsPrice.toString() + "元")
            helper.setBackgroundRes(R.id.ll_money_bg,if (item.isSelect)  R.drawable.shape_money_is else R.drawable.shape_money_no)
            helper.setTextColor(R.id.tv_diamond_number, Color.parseColor(if (item.isSelect) "#00BBF1" else "#D5D5D5"))
        }
    }

    class PayTypeAdapter(layoutResId: Int, data: MutableList<PayTypeBean>) :
        BaseQuickAdapter<PayTypeBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
            ImageLoaderManager.loadImage(mContext,item.payWayIcon,helper.getView(R.id.img_pay))
            // The name and the extra text are joined directly, with no separator.
            helper.setText(R.id.tv_pay, item.payWayName+item.payExtraText)
            helper.setBackgroundRes(R.id.ll_pay_bg,if (item.isSelect)  R.drawable.shape_money_is else R.drawable.shape_money_no)
        }
    }
}
