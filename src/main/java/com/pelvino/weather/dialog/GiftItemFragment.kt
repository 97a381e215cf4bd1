/*
 * Shows one page of gifts in a two-row horizontal grid, filled either from the diamond gift list
 * or from the user's backpack, depending on the "giftType" argument. Both presenter callbacks wrap
 * their beans into the shared SendGiftBean list that the adapter renders, then refresh it. Tapping
 * an item posts SelectGiftEvent on the bus and marks that item alone as selected. For backpack
 * gifts the id is kept in giftId so the selection survives a reload. onEvent reloads the list when
 * a matching refresh event arrives.
 */
package com.pelvino.weather.dialog

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.KnapsackGiftBean
import com.pelvino.weather.domin.SendGiftBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.GiftContract
import com.pelvino.weather.module.login.GiftPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseMvpFragment

class GiftItemFragment : BaseMvpFragment<GiftContract.IPresenter>(), GiftContract.IView {
    override fun registerPresenter(): Class<GiftPresenter> {
        return GiftPresenter::class.java
    }

    private lateinit var mDataList: ArrayList<SendGiftBean>
    /**
     * Id of the last tapped backpack gift, empty until then; setKnapsackGiftList uses it to
     * restore the selection.
     */
    private var giftId = ""
    private lateinit var mGiftAdapter: GiftAdapter
    override fun initView() {
        initAdapter()
    }

    class GiftAdapter(layoutResId: Int, data: List<SendGiftBean>) : BaseQuickAdapter<SendGiftBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: SendGiftBean) {
            ImageLoaderManager.loadImage(mContext, item.giftIcon, helper.getView(R.id.img_gift_pic))
            helper.setText(R.id.tv_gift_name, item.giftName)
            helper.setText(R.id.tv_gift_diamond_num, "${item.giftDiamondNum}钻")
            // The count badge shows only for a non-zero count, so diamond gifts, which are built
            // with a count of 0, show no badge.
            helper.setVisible(R.id.tv_gift_num, item.giftNum != 0)
            helper.setText(R.id.tv_gift_num, "X" + item.giftNum.toString())
            helper.setVisible(R.id.img_bg, item.isSelect)

        }

    }

    private fun initAdapter() {
        val mListData = arguments
        // With no arguments, or no "giftType" key, toString yields "null", which is not "送礼物", so
        // the page loads the backpack list.
        val type = mListData?.getString("giftType").toString()
        mDataList = ArrayList()
        val mEmptyView = layoutInflater.inflate(R.layout.custom_empty_view, null)
        mGiftAdapter = GiftAdapter(R.layout.item_gift, mDataList)
        mGiftAdapter.setEmptyView(mEmptyView)
        // In a horizontal GridLayoutManager the span count of 2 is the number of rows.
        view!!.findViewById<RecyclerView>(R.id.rv_gift_view).layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_gift_view).adapter = mGiftAdapter
        mGiftAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            RxBusTools.getDefault()
                .post(
                    EventMap.SelectGiftEvent(
                        mDataList[position].giftId,
                        mDataList[position].activityRuleId,
                        mDataList[position].giftDiamondNum,
                        mDataList[position].giftType
                    )
                )
            // Only backpack gifts are remembered; tapping a diamond gift leaves giftId at the last
            // backpack gift.
            if (mDataList[position].giftType == "BACKPACKGIFT") {
                giftId = mDataList[position].giftId
            }
            // Clears every other flag so exactly one item is selected, e.g. tapping position 2
            // sets item 2 true and all others false.
            for (i in 0 until mDataList.size) {
                mDataList[i].isSelect = position == i

            }
            mGiftAdapter.notifyDataSetChanged()
        }
        if (type == "送礼物") {
            presenter.getGiftList("DIAMOND")
        } else {
            presenter.getKnapsackGiftList(SPUtils.getString("user_id"))
        }

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
    }

    override fun initData() {

    }

    override fun setGiftList(data: List<DiamondGIftBean>) {
        // Clearing and refilling the same list instance keeps the adapter, which was built on
        // mDataList, in step without creating a new adapter.
        mDataList.clear()
        data.forEach {
            mDataList.add(SendGiftBean(it.giftDiamondNum, it.giftIcon, it.giftId, it.giftName, "DIAMONDGIFT", it.activityRuleId, 0, false))
        }
        mGiftAdapter.notifyDataSetChanged()

    }

    override fun setKnapsackGiftList(data: List<KnapsackGiftBean>) {
        mDataList.clear()
        data.forEach {
            mDataList.add(SendGiftBean(
                    it.giftDiamondNum, it.giftIcon, it.giftId, it.giftName, "BACKPACKGIFT","",it.giftNum, giftId == it.giftId))
        }
        mGiftAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {

    }

    /**
     * Bus events reload this page's list only when the event matches the kind of gift it shows.
     */
    override fun onEvent(event: EventMap.BaseEvent) {
        if (event is EventMap.RefreshMyPackEvent && arguments?.getString("giftType").toString() != "送礼物") {
            presenter.getKnapsackGiftList(SPUtils.getString("user_id"))
        }
        if (event is EventMap.RefreshGiftListEvent && arguments?.getString("giftType").toString() == "送礼物") {
            presenter.getGiftList("DIAMOND")
        }
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun setLuckyGiftResult(data: List<BreakEggBean>) {

    }

    override fun sendGiftResult() {

    }

    override fun setUserDiamonds(data: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_item
    }

    override fun setBackPackDiamond(data: String) {

    }
}
