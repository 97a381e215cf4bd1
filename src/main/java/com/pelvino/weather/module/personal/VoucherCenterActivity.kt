/*
 * Runs the recharge screen: the presenter loads diamond packages and payment methods, the user
 * picks a package or types a custom amount, and the pay button creates a system order. The view
 * callbacks then start the channel-specific payment. Three string fields carry the choice between
 * callbacks: money, sourceId and payType. Alipay results come back through an RxBus event to
 * onEvent, and every success path reloads the diamond balance. The listeners set up in initView
 * read lists that are created in initData, so those lists must exist before the amount field gains
 * focus.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.pelvino.weather.view.SpaceItemDecoration
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_voucher_center.*

/**
 * @description 充值中心
 */
class VoucherCenterActivity : BaseMvpActivity<VoucherCenterContract.IPresenter>(), VoucherCenterContract.IView {

    private lateinit var mMoneyAdapter: MoneyAdapter
    private lateinit var mDataList:ArrayList<GoodListBean>
    private lateinit var mPayTypeAdapter: PayTypeAdapter
    private lateinit var mDataPayTypeList:ArrayList<PayTypeBean>

    // Amount in yuan, held as a string; it is sent with the order only when sourceId is empty.
    private var money = ""
    // goodsId of the selected package; empty means the custom amount is used instead.
    private var sourceId = ""
    // payWayEnum of the selected payment method, matched against fixed names in
    // setCreateSystemOrder.
    private var payType = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_voucher_center
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun registerPresenter(): Class<VoucherCenterPresenter> {
        return VoucherCenterPresenter::class.java
    }

    override fun initView() {
        //设置状态栏透明
        QMUIStatusBarHelper.translucent(this)
        //设置状态栏字体
        QMUIStatusBarHelper.setStatusBarLightMode(this)


        topbar.setTitle("充值中心")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.addRightTextButton("查看明细", R.id.pass)
            .setOnClickListener {
                startActivity(Intent(this@VoucherCenterActivity, RechargeDetailsActivity::class.java))
            }
        btn_transfer.setOnClickListener {
            //转账
            TransferAccountsFragment.getInstance().show(supportFragmentManager, "")
        }

        //自定义金额输入
        edt_custom_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                val editStr = edit.toString()
                // Empty text counts as 0: typing "50" sets money to "50", shows "立即支付 50 元" and
                // reloads payment methods for 50, while clearing the field yields "0".
                val money = if (TextUtils.isEmpty(editStr)) 0 else editStr.toInt()
                this@VoucherCenterActivity.money = money.toString()
                btn_pay.text = "立即支付 " + money.toString() + " 元"
                presenter.getPayWayTypeList(money.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        // Gaining focus drops any package selection so the pay button falls back to the typed
        // amount. Losing focus empties the field, which runs afterTextChanged again and sets money
        // to "0".
        edt_custom_money.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus){
                        sourceId = ""
                        val size = mDataList.size
                        for (i in 0 until size) {
                            mDataList[i].isSelect = false
                        }

                        mMoneyAdapter.notifyDataSetChanged()
                    }else{
                        edt_custom_money.setText("")
                    }
                }

        // Sends either the package id with an empty amount or an empty id with the custom amount,
        // never both.
        btn_pay.setOnClickListener {
            if (TextUtils.isEmpty(sourceId)){
                presenter.createSystemOrder("",money, SPUtils.getString("user_id"))
            }else{
                presenter.createSystemOrder(sourceId,"", SPUtils.getString("user_id"))
            }
        }


    }

    override fun initData() {
        mDataList = ArrayList()
        mDataPayTypeList = ArrayList()

        mMoneyAdapter = MoneyAdapter(R.layout.item_money, mDataList)
        rv_money_list.run {
            layoutManager = GridLayoutManager(this@VoucherCenterActivity,3)
            adapter = mMoneyAdapter
            addItemDecoration(SpaceItemDecoration(10,0))
        }
        // clearFocus must come first: it empties the custom field, which sets money to "0". The
        // loop below then overwrites money with the tapped package's price. Reversing the order
        // would leave money at "0".
        mMoneyAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            edt_custom_money.clearFocus()

            val size = mDataList.size
            for (i in 0 until size) {
                if (i == position) {
                    money = mDataList[i].goodsPrice.toString()
                    mDataList[i].isSelect = true
                    sourceId = mDataList[i].goodsId
                } else {
                    mDataList[i].isSelect = false
                }

            }

            mMoneyAdapter.notifyDataSetChanged()
            btn_pay.text = "立即支付 " + money + " 元"

            // Payment methods are reloaded for the new amount, and setPayWayTypeList then
            // reselects the first entry, discarding any method the user had picked.
            presenter.getPayWayTypeList(money)

        }

        mPayTypeAdapter = PayTypeAdapter(R.layout.item_pay, mDataPayTypeList)
        rv_pay_list.run {
            layoutManager = LinearLayoutManager(this@VoucherCenterActivity)
            adapter = mPayTypeAdapter
        }
        // Keeps exactly one payment method selected and records its enum for the next order.
        mPayTypeAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val size = mDataPayTypeList.size
            for (i in 0 until size) {
                if (i == position) {
                    payType = mDataPayTypeList[i].payWayEnum
                    mDataPayTypeList[i].isSelect = true
                } else {
                    mDataPayTypeList[i].isSelect = false
                }

            }
            mPayTypeAdapter.notifyDataSetChanged()
        }

        //支付宝线上环境
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE)

        presenter.getUserInRedisInfo(SPUtils.getString("user_id"))
        presenter.getAndroidGoodsList("DIAMOND")

        // Loads payment methods with an empty amount until a package list arrives and triggers a
        // reload with a price.
        presenter.getPayWayTypeList("")



    }

    // Shows the remaining diamond count; it is called again after each successful payment or
    // refresh event.
    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
        tv_diamond_number.text = mUserInfoRedis.restDiamondNum.toString()
    }

    // Selects the first package by default. With packages priced 6 and 30, money becomes "6" and
    // sourceId becomes the first goodsId. With an empty list, money stays "" and sourceId keeps
    // its earlier value.
    override fun setAndroidGoodsList(data:List<GoodListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        money = ""
        val size = mDataList.size
        for (i in 0 until size) {
            if (i == 0){
                money = mDataList[i].goodsPrice.toString()
                mDataList[i].isSelect = true
                sourceId = mDataList[i].goodsId
            }else{
                mDataList[i].isSelect = false
            }

        }

        presenter.getPayWayTypeList(money)

        btn_pay.text = "立即支付 " + money + " 元"
        mMoneyAdapter.notifyDataSetChanged()
    }

    // Defaults to the first method. An empty list leaves payType unchanged from before.
    override fun setPayWayTypeList(data: List<PayTypeBean>) {
        mDataPayTypeList.clear()
        mDataPayTypeList.addAll(data)
        val size = mDataPayTypeList.size
        for (i in 0 until size) {
            if (i == 0){
                payType = mDataPayTypeList[i].payWayEnum
                mDataPayTypeList[i].isSelect = true
            }else{
                mDataPayTypeList[i].isSelect = false
            }

        }
        mPayTypeAdapter.notifyDataSetChanged()
    }

    override fun setCreateSystemOrder(data: SystemOrderBean) {
        // Routes the new order number to the channel chosen in the payment list. A payType
        // matching none of the three names starts no payment.
        when (payType) {
            "YIO" -> {
                presenter.createYioOrder(data.orderNo,SPUtils.getString("user_id"))
            }
            "WECHAT" -> {
                presenter.createWeixinOrder(data.orderNo,SPUtils.getString("user_id"))
            }
            "ALIPAY" -> {
                presenter.createAlipayOrder(data.orderNo,SPUtils.getString("user_id"))
            }
        }
    }

    override fun setCreateAlipayOrder(data:String) {

        // payV2 blocks until the Alipay flow ends, so it runs on a separate thread. The raw result
        // map is posted as an AlipayEvent and handled in onEvent on the subscriber side.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@VoucherCenterActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(data, true)
            RxBusTools.getDefault().post(EventMap.AlipayEvent(result))

        }

        // 在子线程中调用支付接口
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun setCreateYioOrder() {

    }

    // Builds the WeChat payment request from the server-signed WxOrderBean fields; "Sign=WXPay" is
    // the fixed package value this request uses. The outcome is not returned here and arrives
    // later as a WXEvent.
    override fun setCreateWeixinOrder(data: WxOrderBean) {
        //第一步：初始化微信api
        val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")
        //第二步：创建PayReq对象
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"//公众账号ID
        request.partnerId = data.partnerid//商户号
        request.prepayId = data.prepayid//预支付交易会话ID
        request.nonceStr = data.noncestr//随机字符串
        request.timeStamp = data.timestamp//时间戳
        request.packageValue = "Sign=WXPay"//扩展字段
        request.sign = data.sign //签名
        //第三步：发送请求（调用微信）
        iwxapi.sendReq(request)

    }

    //重写接口方法接收信息
    override fun onEvent(it: EventMap.BaseEvent?) {
        if (it is EventMap.AlipayEvent ){
            // The event map is cast to string keys and values so PayResult can read resultStatus
            // and memo from it. Any other status shows memo as the error.
            val payResult = PayResult((it as EventMap.AlipayEvent).map as Map<String, String>)
            val resultStatus = payResult.resultStatus
            /**
             * resultStatus 为9000或8000时视为支付成功
             */
            if (resultStatus.equals("9000") || resultStatus.equals("8000")) {
                presenter.getUserInRedisInfo(SPUtils.getString("user_id"))
                ToastUtils.showToast(this@VoucherCenterActivity,"支付成功！")
            } else {
                ToastUtils.showError(this@VoucherCenterActivity,payResult.memo)
            }
        }



        // Any WXEvent is shown as a success and reloads the balance.
        if (it is EventMap.WXEvent){
            ToastUtils.showToast(this@VoucherCenterActivity,"支付成功！")
            presenter.getUserInRedisInfo(SPUtils.getString("user_id"))
        }

        // A RefreshZuanshiEvent only reloads the balance, with no message.
        if (it is EventMap.RefreshZuanshiEvent){
            presenter.getUserInRedisInfo(SPUtils.getString("user_id"))
        }
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this,msg)
    }

    override fun hideLoading() {

    }

    override fun showLoading() {

    }

    // Binds a package cell showing diamond count and price. Selection lives in the bean's
    // isSelect, so notifyDataSetChanged redraws the highlight.
    class MoneyAdapter(layoutResId: Int, data: List<GoodListBean>) :
            BaseQuickAdapter<GoodListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: GoodListBean) {
            helper.setText(R.id.tv_diamond_number, item.diamondNum.toString())
            helper.setText(R.id.tv_money_number, item.goodsPrice.toString()+"元")
            helper.setBackgroundRes(R.id.ll_money_bg,if (item.isSelect) R.drawable.shape_money_is else R.drawable.shape_money_no)
        }
    }

    // Binds a payment row with its icon and combined name and extra text. The checkbox is set from
    // isSelect on every bind, so it always reflects the single selection kept by the click
    // listener.
    class PayTypeAdapter(layoutResId: Int, data: List<PayTypeBean>) : BaseQuickAdapter<PayTypeBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
            ImageLoaderManager.loadImage(mContext,item.payWayIcon,helper.getView(R.id.img_pay))
            helper.setText(R.id.tv_pay, item.payWayName+item.payExtraText)
            val checkBox: CheckBox = helper.getView(R.id.cb_check)
            checkBox.isChecked = item.isSelect
        }

    }

}
