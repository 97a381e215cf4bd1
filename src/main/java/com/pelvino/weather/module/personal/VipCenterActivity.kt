/*
 * Shows the member-center screen and fills it from the presenter's single request. initView wires
 * the top bar and two pay buttons, and both buttons open VipPaymentActivity. initData builds a
 * two-column grid over mDataList and then asks the presenter for member info. The presenter
 * answers through setFindUserMemberMsg, which fills the header, picks button labels and refills
 * the grid. Because isHasBus returns true, onEvent receives bus events, and a RefushVip event
 * repeats the request.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.MemberPowerlist
import com.pelvino.weather.domin.UserMemberMsgBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_vip_center.*

class VipCenterActivity : BaseMvpActivity<VipContract.IPresenter>(), VipContract.IView {

    private lateinit var mMoneyAdapter: MoneyAdapter
    // This is the same list instance handed to MoneyAdapter, so the shown code only mutates it in
    // place and never reassigns it.
    private lateinit var mDataList: ArrayList<MemberPowerlist>

    override fun isHasBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_center
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("会员中心")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        btn_top_pay.setOnClickListener {
            startActivity(Intent(this, VipPaymentActivity::class.java))
        }

        btn_bottom_pay.setOnClickListener {
            startActivity(Intent(this, VipPaymentActivity::class.java))
        }
    }

    override fun initData() {
        // Both lateinit fields are created here, before the request at the end of the method is
        // sent, so the callback finds them initialised.
        mDataList = arrayListOf()
        mMoneyAdapter = MoneyAdapter(R.layout.item_vip_type, mDataList)
        rv_money_list.apply {
            layoutManager = GridLayoutManager(this@VipCenterActivity, 2)
            adapter = mMoneyAdapter
        }

        presenter.findUserMemberMsg()
    }

    override fun registerPresenter(): Class<out VipContract.IPresenter> {
        return VipPresenter::class.java
    }

    override fun setFindUserMemberMsg(data: UserMemberMsgBean) {
        ImageLoaderManager.loadCircleImage(
            this, data.iconUrl,
            img_user_pic
        )
        tv_user_name.text = data.username
        tv_vip_end_time.text = "会员到期时间：${data.endTime}"
        // When memberFlag is true, both buttons show renewal labels; when it is false, both show
        // activation labels.
        btn_top_pay.text = if (data.memberFlag) "续费" else "开通"
        btn_bottom_pay.text = if (data.memberFlag) "立即续费" else "立即开通"

        // Clearing before addAll replaces the rows instead of appending, so a RefushVip reload
        // does not duplicate entries. notifyDataSetChanged then redraws the whole grid.
        mDataList.clear()
        mDataList.addAll(data.memberPowerlist)
        mMoneyAdapter.notifyDataSetChanged()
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

    // event may be null, and the is-check is false for null, so a null event is ignored.
    override fun onEvent(event: EventMap.BaseEvent?) {
        if (event is EventMap.RefushVip) {
            presenter.findUserMemberMsg()
        }
    }

    // Binds each MemberPowerlist to one grid cell: a circular icon from powerNameIcon, plus
    // powerName and powerNameIntro as text.
    class MoneyAdapter(layoutResId: Int, data: MutableList<MemberPowerlist>) :
        BaseQuickAdapter<MemberPowerlist, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: MemberPowerlist) {
            ImageLoaderManager.loadCircleImage(
                mContext, item.powerNameIcon,
                helper.getView(R.id.img_pic)
            )
            helper.setText(R.id.tv_pic_name, item.powerName)
            helper.setText(R.id.tv_pic_text, item.powerNameIntro)
        }

    }
}
