/*
 * Shows a list of membership goods and a list of payment ways, and turns the user's picks into a
 * paid order. Picking a good updates the price labels, stores its price and id, and asks the
 * presenter for the pay ways for that price. The pay button creates a system order, and that order
 * number is then sent to WeChat, Alipay or another channel, depending on the stored payType.
 * Results come back through presenter callbacks and RxBus events, which close the screen on
 * success.
 */
package com.pelvino.weather.module.personal

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.pelvino.weather.util.BigNumUtil
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_vip_payment.*

class VipPaymentActivity : BaseMvpActivity<VoucherCenterContract.IPresenter>(), VoucherCenterContract.IView {

    private lateinit var mMoneyAdapter: MoneyAdapter
    private lateinit var mMoney2Adapter: Money2Adapter
    private lateinit var mDataList: ArrayList<GoodListBean>
    private lateinit var mData2List: ArrayList<PayTypeBean>
    // money holds the selected good's goodsPrice as a string, sourceId holds its goodsId, and
    // payType holds the chosen payWayEnum; all three start empty and are overwritten on each
    // selection or list reload.
    private var money = ""
    private var sourceId = ""
    private var payType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_payment
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun registerPresenter(): Class<out VoucherCenterContract.IPresenter> {
        return VoucherCenterPresenter::class.java
    }

    override fun initView() {
        //沉侵式状体栏
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("会员支付")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // The order is keyed by goods id when one is selected; the price path is taken only when
        // sourceId is still empty, such as when the goods list came back empty.
        btn_pay.setOnClickListener {
            if (TextUtils.isEmpty(sourceId)) {
                getPresenter().createSystemOrder("", money, SPUtils.getString("user_id"))
            } else {
                getPresenter().createSystemOrder(sourceId, "", SPUtils.getString("user_id"))
            }
        }
    }

    override fun initData() {

        mDataList = ArrayList()
        mData2List = ArrayList()

        mMoneyAdapter = MoneyAdapter(R.layout.item_vip_money, mDataList)
        rv_money_list.run {
            layoutManager = LinearLayoutManager(this@VipPaymentActivity)
            adapter = mMoneyAdapter
        }
        // The local money here is only the display price parsed from goodsDescription, while
        // this.money is the stored goodsPrice used for queries and orders.
        mMoneyAdapter.setOnItemClickListener { adapter, view, position ->
            val description = mDataList[position].goodsDescription
            var money = description
            var money2 = "0"

            // description has the form "price@originalPrice"
            if (description.indexOf("@") != -1) {
                money = description.split("@")[0]
                money2 = description.split("@")[1]
            }

            tv_pay_money.text = "¥ $money"
            if (money2 != "0") {
                // The saving label shows BigNumUtil.sub(money2, money) with trailing zeros
                // stripped, so 10.0 appears as "10"; it is hidden when there is no original price
                // or when that price is literally "0".
                tv_pay_msg.text = "已省¥ ${BigNumUtil.sub(money2, money).stripTrailingZeros().toPlainString()}"
                tv_pay_msg.visibility = View.VISIBLE
            } else {
                tv_pay_msg.visibility = View.GONE
            }

            // Keeps exactly one good marked as selected, so the adapter's check boxes match the
            // stored money and sourceId.
            for (index in 0 until mDataList.size) {
                if (index == position) {
                    this.money = mDataList[index].goodsPrice.toString()

                    mDataList[index].isSelect = true
                    sourceId = mDataList[index].goodsId
                } else
                    mDataList[index].isSelect = false
            }
            // After the redraw, pay ways are fetched again for the new price; setPayWayTypeList
            // then resets payType to the first entry returned, so an earlier payment choice is not
            // kept.
            mMoneyAdapter.notifyDataSetChanged()

            //刷新支付方式
            getPresenter().getPayWayTypeList(this.money)
        }

        //支付方式
        mMoney2Adapter = Money2Adapter(R.layout.item_vip_pay, mData2List)
        rv_pay_list.run {
            layoutManager = LinearLayoutManager(this@VipPaymentActivity)
            adapter = mMoney2Adapter
        }
        // Single-selection over pay ways, recording the chosen payWayEnum for
        // setCreateSystemOrder.
        mMoney2Adapter.setOnItemClickListener { adapter, view, position ->
            for (index in 0 until mData2List.size) {
                if (index == position) {
                    payType = mData2List[index].payWayEnum
                    mData2List[index].isSelect = true
                } else
                    mData2List[index].isSelect = false
            }
            mMoney2Adapter.notifyDataSetChanged()
        }


        // Pay ways are first fetched with an empty price and fetched again with the first good's
        // price once setAndroidGoodsList runs.
        getPresenter().getAndroidGoodsList("MEMBER")
        getPresenter().getPayWayTypeList("")
    }

    // 会员列表

    override fun setAndroidGoodsList(data: List<GoodListBean>) {
        mDataList.clear()
        mDataList.addAll(data)

        // Resetting money means an empty list leaves it empty; sourceId is not reset, so it keeps
        // whatever value it had before.
        money = ""
        for (index in 0 until mDataList.size) {
            if (index == 0) {
                money = mDataList[index].goodsPrice.toString()
                mDataList[index].isSelect = true
                sourceId = mDataList[index].goodsId
            } else
                mDataList[index].isSelect = false
        }
        // The first good is preselected, and the pay ways are fetched for its price.
        getPresenter().getPayWayTypeList(money)
        mMoneyAdapter.notifyDataSetChanged()

        // Repeats the label logic from the item click for the preselected first good; it is
        // guarded because an empty list has no item 0.
        if (mDataList.size > 0) {
            val description = mDataList[0].goodsDescription
            var money = description
            var money2 = "0"

            if (description.indexOf("@") != -1) {
                money = description.split("@")[0]
                money2 = description.split("@")[1]
            }

            tv_pay_money.text = "¥ $money"
            if (money2 != "0") {
                tv_pay_msg.text = "已省¥ ${BigNumUtil.sub(money2, money).stripTrailingZeros().toPlainString()}"
                tv_pay_msg.visibility = View.VISIBLE
            } else {
                tv_pay_msg.visibility = View.GONE
            }
        }
    }

    //会员支付方式
    override fun setPayWayTypeList(data: List<PayTypeBean>) {
        mData2List.clear()
        mData2List.addAll(data)
        // The first pay way becomes the default selection and payType, so paying without a tap
        // uses it.
        for (index in 0 until mData2List.size) {
            if (index == 0) {
                payType = mData2List[index].payWayEnum
                mData2List[index].isSelect = true
            } else
                mData2List[index].isSelect = false
        }
        mMoney2Adapter.notifyDataSetChanged()
    }

    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {

    }

    // Second step of payment: the system order number goes to the channel named by payType. When
    // payType is none of the three values, nothing more happens.
    override fun setCreateSystemOrder(data: SystemOrderBean) {
        when (payType) {
            "WECHAT" -> {
                getPresenter().createWeixinOrder(data.orderNo, SPUtils.getString("user_id"))
            }
            "ALIPAY" -> {
                getPresenter().createAlipayOrder(data.orderNo, SPUtils.getString("user_id"))
            }
            "YIO" -> {
                getPresenter().createYioOrder(data.orderNo, SPUtils.getString("user_id"))
            }
        }
    }

    override fun setCreateAlipayOrder(data: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and passes its
        // result map back as an AlipayEvent handled in onEvent.
        val payRunnable = Runnable {
            val result = PayTask(this@VipPaymentActivity).payV2(data, true)
            RxBusTools.getDefault().post(EventMap.AlipayEvent(result))
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun setCreateYioOrder() {
    }

    override fun setCreateWeixinOrder(data: WxOrderBean) {
        // The same app id string is used to create the API, to register the app and in the
        // request, so all three must stay equal.
        val msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID")

        // The prepay fields come from the server's WxOrderBean, and packageValue is the fixed
        // "Sign=WXPay" that WeChat app payments expect; the outcome arrives later as a WXEvent.
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = data.partnerid
        request.prepayId = data.prepayid
        request.nonceStr = data.noncestr
        request.timeStamp = data.timestamp
        request.packageValue = "Sign=WXPay"
        request.sign = data.sign
        msgApi.sendReq(request)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }


    override fun onEvent(it: EventMap.BaseEvent?) {
        if (it is EventMap.AlipayEvent) {
            // The event's map is cast unchecked to String values and then wrapped in PayResult.
            val payResult = PayResult(it.map as Map<String, String>)

            // Both status codes count as success: the VIP state refresh event is posted, and the
            // screen closes. Any other status shows the memo as an error.
            if (payResult.resultStatus == "9000" || payResult.resultStatus == "8000") {
                RxBusTools.getDefault().post(EventMap.RefushVip())
                ToastUtils.showToast(this, "支付成功！")
                finish()
            } else {
                ToastUtils.showError(this, payResult.memo)
            }
        }
        // Any WXEvent received here is treated as a successful payment.
        if (it is EventMap.WXEvent) {
            ToastUtils.showToast(this, "支付成功！")
            RxBusTools.getDefault().post(EventMap.RefushVip())
            finish()
        }
        // Reloads the user info for the stored user id when this event arrives.
        if (it is EventMap.RefreshZuanshiEvent) {
            getPresenter().getUserInRedisInfo(SPUtils.getString("user_id"))
        }
    }

    class MoneyAdapter(layoutResId: Int, data: List<GoodListBean>) : BaseQuickAdapter<GoodListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: GoodListBean) {

            // goodsName uses the same "price@original" form; with no "@" the name is shown as is
            // and the original-price view is left empty.
            var money = item.goodsName
            var money2 = ""

            if (item.goodsName.indexOf("@") != -1) {
                money = item.goodsName.split("@")[0]
                money2 = item.goodsName.split("@")[1]
            }

            helper.setText(R.id.tv_pay, money)
            helper.setText(R.id.tv_original_price, money2)
            val tv2 = helper.getView<TextView>(R.id.tv_original_price)
            val paint = tv2.paint
            // Assigning the flags replaces the paint's earlier flags, striking through the
            // original price while keeping anti-aliasing.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            val rb = helper.getView<CheckBox>(R.id.check_box)
            rb.isChecked = item.isSelect
        }
    }

    class Money2Adapter(layoutResId: Int, data: List<PayTypeBean>) : BaseQuickAdapter<PayTypeBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: PayTypeBean) {

            // Each row shows the pay way's icon from its payWayIcon reference, its name, and a
            // check box mirroring isSelect.
            ImageLoaderManager.loadImage(mContext, item.payWayIcon, helper.getView<ImageView>(R.id.img_pay))
            helper.setText(R.id.tv_pay, item.payWayName)

            val rb = helper.getView<CheckBox>(R.id.check_box)
            rb.isChecked = item.isSelect
        }
    }
}
