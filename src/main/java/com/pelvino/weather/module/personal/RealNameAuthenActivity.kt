/*
 * Runs the real-name verification screen. The user enters a name and ID number, pays a fee, and is
 * then sent to Alipay to finish verifying; a user who is already verified sees the masked details
 * instead. Each presenter request is answered through a set* callback, forming one chain: submit,
 * goods list, payment methods, system order, Alipay or WeChat order, payment event, verification
 * URL, doVerify. goodsId and payType carry the user's choices between these asynchronous steps.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.alipay.sdk.app.PayTask
import com.pelvino.weather.R
import com.pelvino.weather.domin.GoodListBean
import com.pelvino.weather.domin.PayResult
import com.pelvino.weather.domin.PayTypeBean
import com.pelvino.weather.domin.SystemOrderBean
import com.pelvino.weather.domin.UserCertInfoBean
import com.pelvino.weather.domin.WxOrderBean
import com.pelvino.weather.event.EventMap.AlipayEvent
import com.pelvino.weather.event.EventMap.BaseEvent
import com.pelvino.weather.event.EventMap.WXEvent
import com.pelvino.weather.module.personal.RealNameAuthenContract.IPresenter
import com.pelvino.weather.module.personal.RealNameAuthenContract.IView
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_real_name_authen.*
import java.net.URLEncoder

class RealNameAuthenActivity : BaseMvpActivity<IPresenter>(), IView {

    /**
     * Set when a payment method is picked in the bottom sheet, and read by setCreateSystemOrder,
     * so it must be set before createSystemOrder is called.
     */
    private var payType: String = ""
    /**
     * Stays empty until setAndroidGoodsList stores the first "CERT" goods id.
     */
    private var goodsId: String = ""

    override fun getLayoutId() = R.layout.activity_real_name_authen

    override fun initData() {
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("实名认证")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // A blank name or ID number ends the submit silently, with no message; both values are
        // trimmed before they are sent.
        btn_submit.setOnClickListener {
            val realName = edt_realname.text.toString()
            if (TextUtils.isEmpty(realName.trim())) {
                return@setOnClickListener
            }
            val idCard = edt_idcard.text.toString()
            if (TextUtils.isEmpty(idCard.trim())) {
                return@setOnClickListener
            }
            presenter?.insertUserCert(edt_idcard.text.toString().trim(), edt_realname.text.toString().trim())
        }

        btn_pay.setOnClickListener {
            presenter?.getAndroidGoodsList("CERT")
        }
    }

    /**
     * Runs on every resume, so returning from Alipay decides again whether the form or the
     * verified details is shown.
     */
    override fun onResume() {
        super.onResume()
        presenter?.getAliCertFlag()
    }

    override fun registerPresenter(): Class<out IPresenter> {
        return RealNameAuthenPresenter::class.java
    }

    /**
     * An empty list ends the payment chain here with nothing shown.
     */
    override fun setAndroidGoodsList(data: List<GoodListBean>) {
        if (data.size == 0) {
            return
        }
        goodsId = data[0].goodsId
        presenter?.getPayWayTypeList("1")
    }

    override fun setPayWayTypeList(data: MutableList<PayTypeBean>) {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
        builder.setGravityCenter(false)
        builder.setTitle("请选择支付方式")
                .setNeedRightMark(false)
                .setAllowDrag(true)
                .setOnSheetItemClickListener { dialog, _, position, _ ->
                    payType = data[position].payWayEnum
                    // position indexes data directly because the loop below adds one item per
                    // entry, in the same order; the order is created with an empty totalMoney.
                    presenter?.createSystemOrder(goodsId, "", SPUtils.getString("user_id"))
                    dialog.dismiss()
                }
        for (model in data) {
            // Only WECHAT and ALIPAY get an icon; any other method is listed with resource 0.
            val drawble = when {
                model.payWayEnum == "WECHAT" -> R.mipmap.icon_pay_wx
                model.payWayEnum == "ALIPAY" -> R.mipmap.icon_pay_zfb
                else -> 0
            }
            builder.addItem(drawble, model.payWayName, "")
        }
        val build = builder.build()
        build.show()
    }

    override fun setCreateSystemOrder(data: SystemOrderBean) {
        // A payType that matches none of the three codes creates no payment order, and the chain
        // stops.
        when (payType) {
            "WECHAT" -> presenter?.createWeixinOrder(data.orderNo, SPUtils.getString("user_id"))
            "YIO" -> presenter?.createYioOrder(data.orderNo, SPUtils.getString("user_id"))
            "ALIPAY" -> presenter?.createAlipayOrder(data.orderNo, SPUtils.getString("user_id"))
        }
    }

    override fun setCreateAlipayOrder(data: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map
        // comes back to onEvent through the RxBus.
        val runnable = Runnable {
            val alipay = PayTask(this@RealNameAuthenActivity)
            val result = alipay.payV2(data, true)
            RxBusTools.getDefault().post(AlipayEvent(result))
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    override fun setCreateWeixinOrder(data: WxOrderBean) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.registerApp("YOUR_WECHAT_APP_ID")
        val payRequest = PayReq()
        payRequest.appId = "YOUR_WECHAT_APP_ID"
        payRequest.partnerId = data.partnerid
        payRequest.prepayId = data.prepayid
        payRequest.nonceStr = data.noncestr
        payRequest.timeStamp = data.timestamp
        // The WeChat SDK expects this fixed package value for app payments; the other fields are
        // copied from the signed order.
        payRequest.packageValue = "Sign=WXPay"
        payRequest.sign = data.sign
        api.sendReq(payRequest)
    }

    override fun setCreateYioOrder() {
    }

    /**
     * Once the details are saved, the submit button gives way to the pay button and the fee
     * information.
     */
    override fun setInsertUserCert() {
        btn_submit.visibility = View.GONE
        btn_pay.visibility = View.VISIBLE
        ll_fee.visibility = View.VISIBLE
        tv_fee_msg.visibility = View.VISIBLE
    }

    override fun setAliCertUrl(data: String) {
        doVerify(data)
    }

    /**
     * true fetches the stored details and shows the read-only layout; false shows the input form
     * again.
     */
    override fun setAliCertFlag(data: Boolean) {
        if (data) {
            presenter?.getUserCertInfo()
            ll_user_input.visibility = View.GONE
            ll_user_show.visibility = View.VISIBLE
        } else {
            ll_user_input.visibility = View.VISIBLE
            ll_user_show.visibility = View.GONE
        }
    }

    override fun setUserCertInfo(data: UserCertInfoBean) {
        tv_real_name.text = data.realName
        tv_sfz_num.text = idMask(data.idCard, 6, 4)
    }

    /**
     * When an installed app handles the alipays scheme, the URL-encoded verification URL is opened
     * there; otherwise a dialog offers the Alipay mobile site in a browser.
     */
    private fun doVerify(url: String) {
        if (hasApplication()) {
            val alipayIntent = Intent(Intent.ACTION_VIEW)
            alipayIntent.data = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=${URLEncoder.encode(url)}")
            startActivity(alipayIntent)
        } else {
            QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .addAction("算了") { dialog, _ -> dialog.dismiss() }
                    .addAction(0, "好的", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                        val alipayIntent = Intent(Intent.ACTION_VIEW)
                        alipayIntent.data = Uri.parse("https://m.alipay.com")
                        startActivity(alipayIntent)
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    private fun hasApplication(): Boolean {
        val packageManager = packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("alipays://")
        val list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
        return list != null && list.size > 0
    }

    /**
     * Returns null for empty input, for negative counts, or when front + end is longer than the
     * number. Example: "110101199003071234" with 6 and 4 gives 8 asterisks and
     * "110101********1234". When front + end equals the length, (\w+) has no character left to
     * match, so the number comes back unmasked.
     */
    fun idMask(idCardNum: String, front: Int, end: Int): String? {
        // 身份证不能为空
        if (TextUtils.isEmpty(idCardNum)) {
            return null
        }
        // 需要截取的长度不能大于身份证号长度
        if (front + end > idCardNum.length) {
            return null
        }
        // 需要截取的不能小于0
        if (front < 0 || end < 0) {
            return null
        }

        // 计算*的数量
        val asteriskCount = idCardNum.length - (front + end)
        val asteriskStr = StringBuffer()
        for (i in 0 until asteriskCount) {
            asteriskStr.append("*")
        }

        // The greedy middle group takes everything between the kept prefix and suffix, leaving
        // exactly end characters for the third group.
        val regex = "(\\w{$front})(\\w+)(\\w{$end})"
        return idCardNum.replace(regex.toRegex(), "$1$asteriskStr$3")
    }

    override fun onEvent(event: BaseEvent?) {
        if (event is AlipayEvent) {
            val result = PayResult(event.map)
            // Status "9000" and "8000" both count as success, and each leads to a request for the
            // verification URL, which setAliCertUrl then passes to doVerify.
            if (result.resultStatus == "9000" || result.resultStatus == "8000") {
                ToastUtils.showToast(this, "支付成功！")
                presenter?.getAliCertUrl()
            } else {
                //判断resultStatus 为非"9000"则代表可能支付失败
                ToastUtils.showError(this, result.memo)
            }
        }
        // A WXEvent is treated as success with no status check, and it requests the same
        // verification URL.
        if (event is WXEvent) {
            ToastUtils.showToast(this, "支付成功！")
            presenter?.getAliCertUrl()
        }
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

}
