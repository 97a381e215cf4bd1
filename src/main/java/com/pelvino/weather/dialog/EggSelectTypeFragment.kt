/*
 * Shows a bottom dialog listing golden-egg activity rules and opens the egg dialog for the chosen
 * rule. Loading takes two presenter round trips. initData requests the activity of type
 * "GOLDEN_EGG", setFindActivityByType asks for that activity's rules by id, and
 * setFindByActivityId fills the list. The fragment and its adapter share one list object, so the
 * rows shown and the click positions both index the same data. getInstance hands out a single
 * cached instance.
 */
package com.pelvino.weather.dialog

import android.view.View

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
import com.pelvino.weather.module.login.EggContract
import com.pelvino.weather.module.login.EggPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.bralaro.eight.base.BaseDialogMvpFragment

/**
 * Of the view callbacks, only the two activity callbacks feed the list.
 */
class EggSelectTypeFragment : BaseDialogMvpFragment<EggContract.IPresenter>(), EggContract.IView {

    /**
     * This is the same list object given to the adapter, so it must be changed in place. It must
     * be set in initData before any presenter callback arrives, or the lateinit access throws.
     */
    private lateinit var mDataList: ArrayList<ActivityTypeBean>
    private lateinit var mEggSelectTypeAdapter: EggSelectTypeAdapter

    companion object {
        @Volatile
        private var INSTANCE: EggSelectTypeFragment? = null

        /**
         * Double-checked locking on the volatile field creates the dialog once. This file never
         * clears INSTANCE, so later calls return that same object.
         */
        fun getInstance(): EggSelectTypeFragment =
            INSTANCE ?: synchronized(EggSelectTypeFragment::class.java) {
                INSTANCE ?: EggSelectTypeFragment().also { INSTANCE = it }
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_egg_select_type

    override fun initView() {
        setShowBottom(true)
        setOutCancel(true)
    }

    override fun registerPresenter(): Class<EggPresenter> = EggPresenter::class.java

    override fun initData() {
        mDataList = ArrayList()
        mEggSelectTypeAdapter = EggSelectTypeAdapter(R.layout.item_egg_type, mDataList)
        // view!! throws if initData runs before the view exists.
        val rvEggView = view!!.findViewById<RecyclerView>(R.id.rv_egg_view)
        val layoutManager = LinearLayoutManager(activity)
        rvEggView.layoutManager = layoutManager
        rvEggView.adapter = mEggSelectTypeAdapter
        // This fires only for views registered with addOnClickListener in convert, which here is
        // btn_egg. i is the row position and indexes mDataList directly.
        mEggSelectTypeAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                i: Int
            ) {
                // Argument is "ruleId#tag#ruleName#background"
                EggsFragment.getInstance().show(childFragmentManager,
                    "${mDataList[i].activityRuleId}#${tag}" +
                        "#${mDataList[i].ruleName}#${mDataList[i].background}")
            }

        })

        // The reply comes back through setFindActivityByType, which chains the second request.
        getPresenter().findActivityByType("GOLDEN_EGG")
        }


    override fun showLoading() {
    }

    override fun showErrorMsg(msg: String) {
    }

    override fun hideLoading() {
    }


    override fun setFindActivityByType(data: ActivityInfoBean) {
        // This is the second step. Its result arrives in setFindByActivityId.
        getPresenter().findByActivityId(data.activityId)
    }

    override fun setFindByActivityId(data: List<ActivityTypeBean>) {
        // Clearing and refilling keeps the adapter's list reference valid. Assigning a new list
        // would leave the adapter showing the old rows. An empty result empties the dialog.
        mDataList.clear()
        mDataList.addAll(data)
        mEggSelectTypeAdapter.notifyDataSetChanged()
    }


    override fun setWinningRecordList(data: List<WinningRecordTimeBean>) {
    }

    override fun setJackPotGiftList(data: List<JackPotBean>) {
    }

    override fun setButtonListByRuleId(data: List<BtnEggBean>) {

    }

    override fun setBreakEggResult(data: List<BreakEggBean>) {
    }


    class EggSelectTypeAdapter(layoutResId: Int, data: MutableList<ActivityTypeBean>) : BaseQuickAdapter<ActivityTypeBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: ActivityTypeBean) {
            ImageLoaderManager.loadImage(mContext, item.backImg, helper.getView(R.id.icon_egg))
            helper.setText(R.id.tv_egg_name, item.ruleName)
            helper.setText(R.id.tv_egg_tips, item.ruleDesc)
            // Taps elsewhere in the row do not reach the item-child listener.
            helper.addOnClickListener(R.id.btn_egg)

        }
    }

}
