/*
 * Shows the user's winning records in a vertical RecyclerView and loads them through EggPresenter,
 * once in initData and again whenever a RefreshZuanshiEvent arrives on the event bus, which this
 * fragment joins because isHasBus returns true. The presenter answers through
 * setWinningRecordList, which refills the list handed to the adapter and notifies it. The other
 * EggContract.IView callbacks do nothing here. The list and adapter are lateinit, so initData must
 * run before any event or callback reaches this fragment.
 */
package com.pelvino.weather.module.egg

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.ActivityInfoBean
import com.pelvino.weather.domin.ActivityTypeBean
import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.BtnEggBean
import com.pelvino.weather.domin.JackPotBean
import com.pelvino.weather.domin.WinningRecordTimeBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.EggContract
import com.pelvino.weather.module.login.EggPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.bralaro.eight.base.BaseMvpFragment

/**
 * 中奖记录
 */
class WinningRecordFragment : BaseMvpFragment<EggContract.IPresenter>(), EggContract.IView {

    /**
     * The adapter is built on this list in initData, and setWinningRecordList clears and refills
     * it in place before notifying the adapter.
     */
    private lateinit var mDataList: java.util.ArrayList<WinningRecordTimeBean>
    private lateinit var mWinningRecordAdapter: WinningRecordAdapter

    override fun onEvent(event: EventMap.BaseEvent) {
        // Only this event type triggers a reload; every other bus event is ignored.
        if (event is EventMap.RefreshZuanshiEvent) {
            presenter.findWinningRecordList()
        }
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun registerPresenter(): Class<EggPresenter> {
        return EggPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_winning_record
    }

    override fun initView() {

    }

    override fun initData() {
        mDataList = ArrayList()
        // Despite its name, this inflated view becomes the adapter's empty view, shown when there
        // are no records.
        val headView: View = layoutInflater.inflate(R.layout.custom_empty_view, null)
        mWinningRecordAdapter =
            WinningRecordAdapter(R.layout.item_winning_record_time, mDataList)
        mWinningRecordAdapter.setEmptyView(headView)
        // view!! throws if initData runs before the fragment's view exists.
        val rv_winning_record_view = view!!.findViewById<RecyclerView>(R.id.rv_winning_record_view)
        rv_winning_record_view.layoutManager = LinearLayoutManager(activity)
        rv_winning_record_view.adapter = mWinningRecordAdapter
        rv_winning_record_view.addItemDecoration(DividerItemDecoration(activity, LinearLayout.VERTICAL))
        presenter.findWinningRecordList()
    }

    override fun setWinningRecordList(data: List<WinningRecordTimeBean>) {
        // If the presenter sends an empty list, the rows are cleared and the empty view appears.
        mDataList.clear()
        mDataList.addAll(data)
        mWinningRecordAdapter.notifyDataSetChanged()
    }

    override fun setJackPotGiftList(data: List<JackPotBean>) {

    }

    override fun setFindActivityByType(data: ActivityInfoBean) {

    }

    override fun setButtonListByRuleId(data: List<BtnEggBean>) {

    }

    override fun setBreakEggResult(data: List<BreakEggBean>) {

    }

    override fun setFindByActivityId(data: List<ActivityTypeBean>) {

    }

    override fun showLoading() {
    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {

    }

    class WinningRecordAdapter(layoutResId: Int, data: List<WinningRecordTimeBean>) :
        BaseQuickAdapter<WinningRecordTimeBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: WinningRecordTimeBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.giftIcon, helper.getView(R.id.img_gift_pic))
            // For example, giftName "Rose" and giftQuantity 3 give "Rose   X 3", with three spaces
            // before the X.
            helper.setText(R.id.text_name, "${item.giftName}   X ${item.giftQuantity}")
            helper.setText(R.id.tv_gift_timr, item.createTimeStr)
        }
    }
}
