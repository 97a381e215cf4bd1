/*
 * Shows the jackpot gift list for the current activity rule. initData sets up the list, adapter
 * and RecyclerView, then asks the presenter for the gifts of Constant.CONSTANT_KEY.activityRuleId.
 * The presenter answers through setJackPotGiftList, which refills the list the adapter displays. A
 * RefreshJackpotEvent repeats the same request. The other view callbacks are left empty.
 */
package com.pelvino.weather.module.egg

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.common.Constant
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
import kotlinx.android.synthetic.main.fragment_jackpot.*

class JackpotFragment : BaseMvpFragment<EggContract.IPresenter>(), EggContract.IView {
    // The same list instance is handed to the adapter, so it must be refilled in place and never
    // reassigned.
    private lateinit var mDataList: ArrayList<JackPotBean>
    private lateinit var mJackpotAdapter: JackpotAdapter

    override fun registerPresenter(): Class<EggPresenter> {
        return EggPresenter::class.java
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jackpot
    }

    // The list and adapter are created before the request is sent, because the presenter's reply
    // writes into both lateinit fields and would throw if they were not yet set.
    override fun initData() {
        mDataList = ArrayList()
        mJackpotAdapter = JackpotAdapter(R.layout.item_jak_pot, mDataList)
        rv_jackpot_view.layoutManager = LinearLayoutManager(requireActivity())
        rv_jackpot_view.adapter = mJackpotAdapter
        rv_jackpot_view.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))
        presenter.findGiftListByRuleId(Constant.CONSTANT_KEY.activityRuleId)
    }

    // Any other event type is ignored; only a RefreshJackpotEvent reloads the gifts.
    override fun onEvent(event: EventMap.BaseEvent) {
        if (event is EventMap.RefreshJackpotEvent) {
            presenter.findGiftListByRuleId(Constant.CONSTANT_KEY.activityRuleId)
        }
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun setBreakEggResult(data: List<BreakEggBean>) {
    }

    override fun setFindByActivityId(data: List<ActivityTypeBean>) {
    }

    override fun setButtonListByRuleId(data: List<BtnEggBean>) {
    }

    // Clearing before adding replaces the old gifts rather than appending, so an empty reply
    // leaves an empty list.
    override fun setJackPotGiftList(data: List<JackPotBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mJackpotAdapter.notifyDataSetChanged()
    }

    override fun setFindActivityByType(data: ActivityInfoBean) {
    }

    override fun setWinningRecordList(data: List<WinningRecordTimeBean>) {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
    }

    override fun showLoading() {
    }

    class JackpotAdapter(layoutResId: Int, data: MutableList<JackPotBean>) :
            BaseQuickAdapter<JackPotBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: JackPotBean) {
            ImageLoaderManager.loadCircleImage(mContext, item.giftIcon, helper.getView(R.id.img_gift_pic))
            helper.setText(R.id.tv_gift_name, item.giftName)
            // For a giftDiamondNum of 50, the label reads "50钻".
            helper.setText(R.id.tv_gift_gold_coin, item.giftDiamondNum.toString() + "钻")
        }
    }
}
