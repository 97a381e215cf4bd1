package com.pelvino.weather.module.personal

import android.view.View
import com.pelvino.weather.R
import com.pelvino.weather.domin.OrderListBean
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_order_info.*

/**
 * One order of the order centre, passed whole as the "extData" extra. "tabZt" is the list it came
 * from: "下单记录" for orders the user placed, anything else for orders the user received. The
 * action button offers the next step of the order for that side, and after it succeeds the order
 * is fetched again.
 */
class OrderInfoActivity : BaseMvpActivity<OrderCenterContract.IPresenter>(), OrderCenterContract.IView {

    private lateinit var order: OrderListBean
    private var isPlaced = false

    override fun getLayoutId(): Int {
        return R.layout.activity_order_info
    }

    override fun registerPresenter(): Class<OrderCenterPresenter> {
        return OrderCenterPresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("订单详情")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        btn_action.setOnClickListener {
            when (order.orderStatus) {
                "WAIT_ORDER" -> presenter.receiveOrder(order.chatOrderId)
                "WAIT_SERVICE_ORDER" -> presenter.startService(order.chatOrderId)
                "WAIT_CONFIRM_ORDER" -> presenter.confirmService(order.chatOrderId)
            }
        }
        btn_refuse.setOnClickListener { presenter.refuseOrder(order.chatOrderId) }
    }

    override fun initData() {
        isPlaced = intent.getStringExtra("tabZt") == "下单记录"
        showOrder(intent.getSerializableExtra("extData") as OrderListBean)
    }

    private fun showOrder(data: OrderListBean) {
        order = data
        ImageLoaderManager.loadCircleImage(this, data.iconUrl, img_user_pic)
        tv_username.text = data.username
        tv_skill_name.text = data.qualificationName
        tv_order_time.text = data.createTime
        tv_gift.text = data.giftName + "*" + data.giftNum
        tv_zt.text = when (data.orderStatus) {
            "WAIT_ORDER" -> "待接单"
            "WAIT_SERVICE_ORDER" -> "待服务"
            "WAIT_CONFIRM_ORDER" -> "待确认"
            "FINISHED_ORDER" -> "已完成"
            "CLOSED_ORDER" -> "已关闭"
            else -> ""
        }
        // Receiver: accept or refuse a waiting order, then start the service. Placer: confirm
        // the service once it waits for confirmation.
        val action = if (isPlaced) {
            if (data.orderStatus == "WAIT_CONFIRM_ORDER") "确认完成" else null
        } else {
            when (data.orderStatus) {
                "WAIT_ORDER" -> "接单"
                "WAIT_SERVICE_ORDER" -> "开始服务"
                else -> null
            }
        }
        btn_action.text = action ?: ""
        btn_action.visibility = if (action == null) View.GONE else View.VISIBLE
        btn_refuse.visibility = if (!isPlaced && data.orderStatus == "WAIT_ORDER") View.VISIBLE else View.GONE
    }

    override fun setChatOrderInfo(data: OrderListBean) {
        showOrder(data)
    }

    override fun setReceiveOrder() {
        ToastUtils.showToast(this, "已接单")
        presenter.chatOrderInfo(order.chatOrderId)
    }

    override fun setRefuseOrder() {
        ToastUtils.showToast(this, "已拒绝")
        presenter.chatOrderInfo(order.chatOrderId)
    }

    override fun setStartService() {
        ToastUtils.showToast(this, "已开始服务")
        presenter.chatOrderInfo(order.chatOrderId)
    }

    override fun setConfirmService() {
        ToastUtils.showToast(this, "已确认完成")
        presenter.chatOrderInfo(order.chatOrderId)
    }

    override fun setFindSendList(data: List<OrderListBean>) {
    }

    override fun setFindReceiveList(data: List<OrderListBean>) {
    }

    override fun setPlaceChatOrder() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }
}
