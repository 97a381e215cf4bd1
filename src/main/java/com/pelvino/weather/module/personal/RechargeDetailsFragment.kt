/*
 * Shows a paged list of the current user's diamond recharges or consumptions, filtered by a mail
 * type. The type field picks which presenter call is made. Both result lists are turned into
 * RechargeNewBean rows with a signed amount and shown by one adapter. mPage is shared by the first
 * load, load-more, swipe refresh and filter events: page 1 replaces the rows, later pages append,
 * and an error rolls the counter back.
 */
package com.pelvino.weather.module.personal

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.domin.ConsumeBean
import com.pelvino.weather.domin.RechargeBean
import com.pelvino.weather.domin.RechargeNewBean
import com.pelvino.weather.domin.RechargeWayEnumBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_recharge_details.view.*

import java.util.ArrayList

class RechargeDetailsFragment : BaseMvpFragment<RechargeContract.IPresenter>(), RechargeContract.IView, SwipeRefreshLayout.OnRefreshListener {
    private lateinit var mDataList: ArrayList<RechargeNewBean>
    private lateinit var mRechargeDetailsAdapter: RechargeDetailsAdapter
    private var mPage = 1
    private var mail_type: String = ""
    private var type: String = ""
    override fun registerPresenter(): Class<RechargePresenter> {
        return RechargePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge_details
    }

    override fun initData() {
        // A missing argument yields null, and toString turns it into the text "null", so these
        // fields never hold Kotlin null.
        mail_type = arguments?.getString("mail_type").toString()
        type = arguments?.getString("type").toString()
        mPage = 1
        // Only the exact value "consume" selects the consumption list; any other value, including
        // "null", loads recharges.
        if (type=="consume"){
            LogUtils.e("consume")
            presenter.getConsumeList(mPage, 20, SPUtils.getString("user_id"), mail_type)
        }else{
            LogUtils.e("consume-------")
            presenter.getRechargeList(mPage, 20, SPUtils.getString("user_id"), mail_type)
        }
        val emptyView = layoutInflater.inflate(R.layout.custom_empty_view, null)
        mDataList = arrayListOf()
        mRechargeDetailsAdapter = RechargeDetailsAdapter(R.layout.item_cash_withdrawal, mDataList)
        mRechargeDetailsAdapter.setEmptyView(emptyView)
        // Pull-to-refresh on the list is switched off and the header cleared, so refreshing comes
        // only from the swipe layout; that is why the listener's onRefresh below is empty.
        view!!.rv_recharge_list.apply {
            setPullRefreshEnabled(false)
            clearHeader()
            layoutManager = LinearLayoutManager(activity)
            adapter = mRechargeDetailsAdapter
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
            setLoadingListener(object : XRecyclerView.LoadingListener {
                //加载更多
                override fun onLoadMore() {
                    // The counter moves before the request, so the callbacks see a page above 1
                    // and append instead of clearing.
                    mPage++
                    if (type=="consume"){
                    LogUtils.e("consume")
                        presenter.getConsumeList(mPage, 20, SPUtils.getString("user_id"), mail_type)
                    }else{
                    LogUtils.e("consume-------")
                        presenter.getRechargeList(mPage, 20, SPUtils.getString("user_id"), mail_type)
                    }
                }

                override fun onRefresh() {
                }
            })
        }
    }

    override fun initView() {
        // This fragment is passed as the swipe layout's refresh listener.
        ViewHelper.setRefreshLayout(activity, true, view!!.sp_recharge_list, this)
    }

    override fun setRechargeList(data: List<RechargeBean>) {
        // Page 1 replaces the rows. Later pages append, so page 2's 20 rows follow page 1's 20.
        if (mPage == 1) mDataList.clear()
        data.forEach {
            // Recharge amounts get a plus sign, so a diamondNum of 50 shows as "+50".
            mDataList.add(RechargeNewBean(it.rechargeWay, it.createTime, "+" + it.diamondNum.toString()))
        }
        mRechargeDetailsAdapter.notifyDataSetChanged()
        // A page shorter than the requested 20 is taken as the last one. With 20 rows exactly, one
        // more load-more runs and returns fewer.
        if (data.size < 20) view!!.rv_recharge_list.noMoreLoading()
        if (view!!.sp_recharge_list.isRefreshing) view!!.sp_recharge_list.isRefreshing = false
        view!!.rv_recharge_list.refreshComplete()
    }

    override fun setConsumeList(data: List<ConsumeBean>) {
        if (mPage == 1) mDataList.clear()
        data.forEach {
            // Consumption amounts get a minus sign, so 50 shows as "-50".
            mDataList.add(RechargeNewBean(it.consumeWay, it.createTime, "-" + it.diamondNum.toString()))
        }
        mRechargeDetailsAdapter.notifyDataSetChanged()
        if (data.size < 20) view!!.rv_recharge_list.noMoreLoading()
        if (view!!.sp_recharge_list.isRefreshing) view!!.sp_recharge_list.isRefreshing = false
        view!!.rv_recharge_list.refreshComplete()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        // This undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again. A failed page 3 leaves mPage at 2, and the next attempt requests 3. Page 1 is
        // never decremented.
        if (mPage > 1) mPage--
        if (view!!.sp_recharge_list.isRefreshing) view!!.sp_recharge_list.isRefreshing = false
        view!!.rv_recharge_list.refreshComplete()
    }

    /**
     * Fills the three text views of item_cash_withdrawal from one row. The amount already carries
     * its sign.
     */
    class RechargeDetailsAdapter(layoutResId: Int, data: List<RechargeNewBean>) : BaseQuickAdapter<RechargeNewBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: RechargeNewBean) {
            helper.setText(R.id.tv_type_amount,item.diamondNum)
            helper.setText(R.id.tv_type_time,item.createTime)
            helper.setText(R.id.tv_type_name,item.Way)
        }
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun onEvent(event: EventMap.BaseEvent) {
        // type_detail chooses consumption or recharge and type becomes the mail filter. Both are
        // stored so later load-more and refresh calls keep the new filter.
        if (event is EventMap.RechargeEvent) {
            type=event.type_detail
            mail_type=event.type
            // a new filter always starts again from the first page
            mPage = 1
            if (event.type_detail=="consume"){
                LogUtils.e("consume")
                // Page 1 makes the callback clear the rows from the previous filter.
                presenter.getConsumeList(1, 20, SPUtils.getString("user_id"), event.type)
            }else{
                LogUtils.e("consume-------")
                presenter.getRechargeList(1, 20, SPUtils.getString("user_id"), event.type)
            }
        }
    }

    override fun onRefresh() {
        // A swipe refresh reloads from the first page with the current type and filter, and the
        // callback then replaces all rows.
        mPage = 1
        if (type=="consume"){
            LogUtils.e("consume")
            presenter.getConsumeList(mPage, 20, SPUtils.getString("user_id"), mail_type)
        }else{
            LogUtils.e("consume-------")
            presenter.getRechargeList(mPage, 20, SPUtils.getString("user_id"), mail_type)
        }
    }

    override fun setRechargeWayEnum(data: List<RechargeWayEnumBean>) {

    }

    override fun setConsumeWayEnum(data: List<RechargeWayEnumBean>) {

    }

}
