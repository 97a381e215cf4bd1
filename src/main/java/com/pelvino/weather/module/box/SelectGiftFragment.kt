/*
 * Shows a bottom dialog listing gifts loaded by the presenter under the type "DIAMOND". Tapping a
 * row posts that gift as an EventMap.SelGift event on RxBus and closes the dialog. initData builds
 * the shared list and adapter before requesting data, because setGiftList fills that same list
 * when the presenter answers. The companion keeps one shared instance, which onDestroy drops so
 * that the next getInstance call builds a fresh fragment.
 */
package com.pelvino.weather.module.box

import android.widget.ImageView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.QualificationListBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.personal.MySkillContract
import com.pelvino.weather.module.personal.MySkillPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.RxBusTools
import com.bralaro.eight.base.BaseDialogMvpFragment
import kotlinx.android.synthetic.main.fragment_sel_gift.*

class SelectGiftFragment : BaseDialogMvpFragment<MySkillContract.IPresenter>(), MySkillContract.IView {
    // These qualification callbacks are left empty; this dialog reacts only to setGiftList.
    override fun setFindQualificationListByUserId(data: MutableList<QualificationListBean>) {}
    override fun setSaveUserQuali() {}
    override fun setOpenUserQuali() {}
    private lateinit var mMoneyAdapter: MoneyAdapter
    private lateinit var mDataList: ArrayList<DiamondGIftBean>
    private var money = ""//金额
    private var sourceId = ""
    private var payType = ""

    override fun registerPresenter(): Class<out MySkillContract.IPresenter> = MySkillPresenter::class.java

    override fun getLayoutId(): Int = R.layout.fragment_sel_gift

    override fun initData() {
        // The adapter holds this same list instance, so setGiftList can refill it in place and
        // notify, without swapping the adapter's data.
        mDataList = ArrayList()
        mMoneyAdapter = MoneyAdapter(R.layout.item_bank_card, mDataList)
        rv_skill_list.layoutManager = LinearLayoutManager(activity)
        rv_skill_list.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        rv_skill_list.adapter = mMoneyAdapter
        // position indexes mDataList directly because the adapter shares that list.
        mMoneyAdapter.setOnItemClickListener { _, _, position ->
            RxBusTools.getDefault().post(EventMap.SelGift(mDataList[position]))
            dismiss()
        }
        // This must run after the adapter setup above, since setGiftList touches the lateinit
        // mDataList and mMoneyAdapter.
        presenter.getGiftList("DIAMOND")
    }

    override fun initView() {
        setShowBottom(true)
    }

    override fun showLoading() {

    }

    // This replaces the whole content, so an empty result leaves the dialog with no rows.
    override fun setGiftList(data: MutableList<DiamondGIftBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mMoneyAdapter.notifyDataSetChanged()
    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the singleton keeps getInstance from handing back a destroyed fragment.
        INSTANCE = null
    }

    // Each row shows the gift name followed by its diamond count in full-width parentheses, and
    // loads the icon as a circle. For example, giftName "Rose" with giftDiamondNum 10 renders
    // "Rose （10钻）".
    class MoneyAdapter(layoutResId: Int, data: MutableList<DiamondGIftBean>) : BaseQuickAdapter<DiamondGIftBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: DiamondGIftBean) {
            helper.setText(R.id.tv_bank_name, item.giftName + " （${item.giftDiamondNum}钻）")
            helper.getView<ImageView>(R.id.img_bank_pic).let {
                ImageLoaderManager.loadCircleImage(mContext, item.giftIcon, it)
            }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: SelectGiftFragment? = null

        fun getInstance(): SelectGiftFragment {
            if (INSTANCE == null) {
                synchronized(SelectGiftFragment::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = SelectGiftFragment()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
