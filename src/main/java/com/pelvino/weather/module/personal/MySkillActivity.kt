/*
 * Shows the user's qualification list and lets each row be switched on or off or opened for
 * editing. initData sets up the top bar and the adapter, then asks the presenter for the list, and
 * setFindQualificationListByUserId refills mDataList, the one list the adapter reads. Flipping a
 * row's switch posts an OpenEvent on RxBus with that row's position. onEvent looks the position up
 * in mDataList and asks the presenter to open or close that qualification, and setOpenUserQuali
 * then reloads the whole list.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.Switch

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.QualificationListBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import kotlinx.android.synthetic.main.activity_my_skill.*

import java.io.Serializable

class MySkillActivity : BaseMvpActivity<MySkillContract.IPresenter>(), MySkillContract.IView {
    /**
     * This is the same list instance that is passed to MoneyAdapter, so it is only changed in
     * place and never reassigned, or the adapter would keep showing the old list.
     */
    private lateinit var mDataList: ArrayList<QualificationListBean>
    private lateinit var mMoneyAdapter: MoneyAdapter
    override fun initData() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("我的资质")
        // The right-hand button only shows an error toast.
        topbar.addRightTextButton("接单记录",R.id.pass).setOnClickListener {
            ToastUtils.showError(this, "暂未开发")
        }
        topbar.setBackgroundColor(Color.parseColor("#F4F8FB"))
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Both fields are created before the first presenter call, because the presenter callbacks
        // and onEvent touch them.
        mDataList = arrayListOf()
        mMoneyAdapter =
            MoneyAdapter(R.layout.item_skill_list, mDataList)
        rv_reason_list.layoutManager = LinearLayoutManager(this)
        rv_reason_list.adapter = mMoneyAdapter
        // Only btn_setting is registered through addOnClickListener, so only that view opens the
        // settings screen. The cast requires QualificationListBean to be Serializable.
        mMoneyAdapter.setOnItemChildClickListener { _, _, position ->
            val intent = Intent(this, SkillSettingActivity::class.java)
            intent.putExtra("data", mDataList[position] as Serializable )
            startActivity(intent)
        }
        // The list is fetched last, once the adapter is attached.
        getPresenter().findQualificationListByUserId()

    }

    /**
     * Left empty because this screen never calls getGiftList.
     */
    override fun setGiftList(data: MutableList<DiamondGIftBean>) {

    }

    /**
     * Replaces the contents in place and then refreshes every row, so an empty response clears the
     * screen.
     */
    override fun setFindQualificationListByUserId(data: MutableList<QualificationListBean>) {
        mDataList.clear()
        mDataList.addAll(data)
        mMoneyAdapter.notifyDataSetChanged()
    }

    /**
     * After a switch is accepted, the full list is fetched again so every row shows what the
     * server returns.
     */
    override fun setOpenUserQuali() {
        getPresenter().findQualificationListByUserId()
    }

    override fun setSaveUserQuali() {
        // 保存成功
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }


    /**
     * A nested class with no reference to the activity. It reports switch flips through RxBus and
     * settings taps through the child-click listener.
     */
    class MoneyAdapter(layoutResId: Int, data: MutableList<QualificationListBean>) :
        BaseQuickAdapter<QualificationListBean, BaseViewHolder>(layoutResId, data){

        override fun convert(helper: BaseViewHolder, item: QualificationListBean) {
            helper.setText(R.id.tv_skill_name, item.qualificationName)
            helper.addOnClickListener(R.id.btn_setting)
            val url = item.qualificationIcon
            var imgHead: ImageView = helper.getView(R.id.img_skill_pic)
            ImageLoaderManager.loadImage(mContext, url, imgHead)
            val switch: Switch = helper.getView(R.id.sw_open) as Switch
            // Detach the listener first so restoring the state of a recycled view posts no event
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = item.openFlag
            // adapterPosition is read when the switch flips, not when the row is bound, so the
            // event carries the row's current index.
            switch.setOnCheckedChangeListener { _, b ->
                RxBusTools.getDefault().post(EventMap.OpenEvent(helper.adapterPosition, b))
            }
            helper.setText(R.id.tv_notice_msg, item.qualiIntro)
            helper.setText(R.id.tv_giftName, item.giftName.toString())
            // For example, a giftNum of 5 shows "*5/小时".
            helper.setText(2131297556, "*" + item.giftNum + "/小时" )
            // For example, an orderNum of 12 shows "接单12次".
            helper.setText(R.id.tv_oser_num , "接单"+item.orderNum+"次")
        }
    }

    /**
     * Error messages are dropped here. The presenter hides the loading indicator itself after
     * calling this.
     */
    override fun showErrorMsg(msg: String) {

    }


    /**
     * Opts this screen into bus events. onEvent relies on this to receive the OpenEvent posts from
     * MoneyAdapter.
     */
    override fun isHasBus(): Boolean {
        return true
    }


    /**
     * Event types other than OpenEvent are ignored. The position indexes mDataList, and that
     * matches the row because the adapter shares the same list.
     */
    override fun onEvent(it: EventMap.BaseEvent?) {
        when (it) {
            is EventMap.OpenEvent -> {
                getPresenter().openUserQuali(it.isCheck, mDataList[it.position].qualiId)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_skill
    }

    override fun registerPresenter(): Class<out MySkillContract.IPresenter> {
        return MySkillPresenter::class.java
    }
}
