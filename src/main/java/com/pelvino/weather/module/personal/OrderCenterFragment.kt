/*
 * Shows a paged list of orders, fetched through the presenter as either the sent or the received
 * list depending on the mail_type argument. initData reads that argument, builds the adapter over
 * the shared mDataList and requests the first page. A swipe refresh resets mPage to 1 and
 * load-more increments it, and both go through getData. The presenter answers through
 * setFindSendList or setFindReceiveList, which replace the rows on page 1 or append them
 * otherwise, then stop the refresh indicators. Tapping a row opens OrderInfoActivity with that
 * order and the tab label.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.domin.OrderListBean
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.LoadingUtils
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import java.io.Serializable

/**
 * 订单中心
 */
class OrderCenterFragment : BaseMvpFragment<OrderCenterContract.IPresenter>(), OrderCenterContract.IView, SwipeRefreshLayout.OnRefreshListener {

    private lateinit var mMailListAdapter: MailListAdapter
    /**
     * Backing list shared by reference with the adapter, so changes here appear once
     * notifyDataSetChanged is called.
     */
    private lateinit var mDataList: ArrayList<OrderListBean>
    /**
     * Page sent to the presenter; while it is 1, the next result replaces the list instead of
     * extending it.
     */
    private var mPage = 1
    /**
     * Value of the mail_type argument; 下单记录 selects the send list and placing-side button labels,
     * while any other value selects the receive list.
     */
    private var param1:String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_center
    }


    override fun registerPresenter(): Class<out OrderCenterContract.IPresenter>? {
        return OrderCenterPresenter::class.java
    }


    override fun initData() {

        arguments?.let {
            param1 = it.getString("mail_type")

        }
        mDataList = ArrayList()
        // The third argument fixes the adapter's mode once; it is true only when param1 is 下单记录.
        mMailListAdapter = MailListAdapter(R.layout.item_order, mDataList, param1=="下单记录")
        val rvMailList = view!!.findViewById<XRecyclerView>(R.id.rv_mail_list)
        // Refreshing comes from the SwipeRefreshLayout wired in initView, so the list's own pull
        // refresh and header are turned off.
        rvMailList.setPullRefreshEnabled(false)
        rvMailList.clearHeader()
        rvMailList.layoutManager = LinearLayoutManager(activity)
        rvMailList.adapter = mMailListAdapter
        rvMailList.setLoadingListener(object : XRecyclerView.LoadingListener{
            // Does nothing, because the list's own pull refresh is disabled above.
            override fun onRefresh() {

            }

            // Bumps the page and fetches more; the result callbacks clear mDataList only for the
            // first page, so each later page extends the rows.
            override fun onLoadMore() {
                mPage ++
                getData()
            }

        })


        mMailListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ adapter, view, position ->
            val i = Intent(activity, OrderInfoActivity::class.java)
            // Position minus one gives the mDataList index, so a click at position 1 reads
            // mDataList[0].
            i.putExtra("extData",mDataList[position-1] as Serializable)
            i.putExtra("tabZt",param1)
            startActivity(i)
        }
        getData()
    }

    /**
     * Requests page mPage with 20 rows and the status filter ALL; the result arrives later through
     * setFindSendList or setFindReceiveList.
     */
    private fun getData() {
        if (param1 == "下单记录") {
            getPresenter().findSendList(mPage, 20, "ALL")
        } else {
            getPresenter().findReceiveList(mPage, 20, "ALL")
        }
    }

    override fun initView() {
        val spMailList = view!!.findViewById<SwipeRefreshLayout>(R.id.sp_mail_list)
        // Registers this fragment as the refresh listener, so a swipe calls onRefresh below.
        ViewHelper.setRefreshLayout(activity, false, spMailList, this)
    }

    override fun onRefresh() {
        mPage = 1
        getData()
    }

    override fun setFindSendList(data: List<OrderListBean>) {
        val spMailList = view!!.findViewById<SwipeRefreshLayout>(R.id.sp_mail_list)
        spMailList.isRefreshing = false
        // On page 1 the old rows are dropped first; for mPage 3, after two full pages of 20, the
        // new rows are appended after the existing 40.
        if (mPage == 1) mDataList.clear()
        mDataList.addAll(data)
        mMailListAdapter.notifyDataSetChanged()
        // Ends the load-more state so that scrolling can request the next page.
        view!!.findViewById<XRecyclerView>(R.id.rv_mail_list).refreshComplete()
    }

    /**
     * Same handling as setFindSendList, applied to the received-orders list.
     */
    override fun setFindReceiveList(data: List<OrderListBean>) {
        val spMailList = view!!.findViewById<SwipeRefreshLayout>(R.id.sp_mail_list)
        spMailList.isRefreshing = false
        if (mPage == 1) mDataList.clear()
        mDataList.addAll(data)
        mMailListAdapter.notifyDataSetChanged()
        view!!.findViewById<XRecyclerView>(R.id.rv_mail_list).refreshComplete()
    }

    /**
     * This and the following contract callbacks take no action on this screen.
     */
    override fun setReceiveOrder() {
    }

    override fun setChatOrderInfo(data: OrderListBean) {

    }

    override fun setConfirmService() {

    }

    override fun setStartService() {
    }

    override fun setRefuseOrder() {

    }

    override fun setPlaceChatOrder() {

    }

    override fun showLoading() {
        LoadingUtils.showLoading(activity)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun showErrorMsg(msg: String) {
        if(activity != null){
            ToastUtils.showError(activity!!, msg)
        }
        // Clears the swipe spinner after a failed request.
        val spMailList = view!!.findViewById<SwipeRefreshLayout>(R.id.sp_mail_list)
        spMailList.isRefreshing = false
    }

    /**
     * 列表适配器
     */
    class MailListAdapter(layoutResId: Int,data:MutableList<OrderListBean>,isDownOrderList:Boolean) :
            BaseQuickAdapter<OrderListBean,BaseViewHolder>(layoutResId,  data){
        /**
         * Mode chosen at construction: true shows placing-side actions, false shows receiving-side
         * actions.
         */
        var isDownOrderListBuff:Boolean = isDownOrderList
        /**
         * Binds one order row with its avatar, name, time and a paid line of gift name times
         * count.
         */
        override fun convert(helper: BaseViewHolder, item: OrderListBean) {
            ImageLoaderManager.loadCircleImage(mContext,item.iconUrl ,helper.getView(R.id.img_skill_pic))
            helper.setText(R.id.tv_skill_name,item.qualificationName)
            helper.setText(R.id.tv_order_time,item.createTime)
            // For example, giftName rose and giftNum 3 give 已支付：rose*3.
            helper.setText(R.id.tv_think_info,"已支付："+item.giftName+"*"+item.giftNum)
            // The extra order label is hidden on each bind and shown again only for a WAIT_ORDER
            // row in receiving mode.
            helper.setVisible(R.id.tv_other_order,false)
            // The button label depends on both mode and orderStatus; statuses not matched here do
            // not set it.
            if(isDownOrderListBuff){
                if(item.orderStatus == "FINISHED_ORDER" || item.orderStatus == "CLOSED_ORDER" ) {
                    helper.setText(R.id.btn_add_order, "再次下单")
                }
                if(item.orderStatus == "WAIT_ORDER") {
                    helper.setText(R.id.btn_add_order, "提醒接单")
                }
            }else{
                if(item.orderStatus == "WAIT_SERVICE_ORDER") {
                    helper.setText(R.id.btn_add_order, "开始服务")
                }
                if(item.orderStatus == "WAIT_CONFIRM_ORDER") {
                    helper.setText(R.id.btn_add_order, "去服务")
                }
                if(item.orderStatus == "WAIT_ORDER") {
                    helper.setText(R.id.btn_add_order, "接单")
                    helper.setVisible(R.id.tv_other_order,true)
                }
            }

            var zt:String = ""
            // Maps the status code to display text; an unmatched status leaves zt empty, so the
            // status label shows nothing.
            when(item.orderStatus){
                "WAIT_ORDER" -> {
                    zt="待接单"
                }
                "WAIT_SERVICE_ORDER" -> {
                    zt= "待服务"
                }
                "WAIT_CONFIRM_ORDER" -> {
                    zt= "待确认"
                }
                "FINISHED_ORDER" -> {
                    zt= "已完成"
                }
                "CLOSED_ORDER"->{
                    zt="已关闭"
                }
                "ALL"->{
                    zt="全部"
                }

            }
            helper.setText(R.id.tv_zt,zt)
        }

    }
}
