/*
 * Shows recharge and consume records on two tabbed pages, each page filtered by a "way" chosen
 * from its own list. Setup runs as a chain: initData requests the recharge ways,
 * setRechargeWayEnum stores them and requests the consume ways, and setConsumeWayEnum stores those
 * and only then builds the pager. The activity does not pass filters to the pages directly. It
 * posts RechargeEvent messages on RxBusTools, carrying a way key and a "recharge" or "consume"
 * tag. The type field records the selected page and decides which list the filter sheet offers.
 */
package com.pelvino.weather.module.personal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvino.weather.R
import com.pelvino.weather.domin.ConsumeBean
import com.pelvino.weather.domin.RechargeBean
import com.pelvino.weather.domin.RechargeWayEnumBean
import com.pelvino.weather.event.EventMap
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import kotlinx.android.synthetic.main.activity_recharge_details.*

class RechargeDetailsActivity : BaseMvpActivity<RechargeContract.IPresenter>(), RechargeContract.IView{

    override fun registerPresenter(): Class<RechargePresenter>? {
        return RechargePresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_details
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("充值明细")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("筛选", R.id.pass).setOnClickListener {
            // Filters the shown page by a way of its own list.
            if (type == 0) showBottomListSheet2() else showBottomListSheet1()
        }
    }

    // Each list is created once in initData and then refilled in place, so the adapter, which
    // holds these same instances, sees later updates.
    private lateinit var ConsumeWayEnum: ArrayList<RechargeWayEnumBean>
    lateinit var RechargeWayEnum: ArrayList<RechargeWayEnumBean>
    // Both lists must exist before the presenter replies, because the setters clear and fill them
    // rather than assign them.
    override fun initData() {
        ConsumeWayEnum = ArrayList()
        RechargeWayEnum = ArrayList()
        presenter.getRechargeWayEnum(SPUtils.getString("user_id"))
    }

    // Items are added in list order, so a sheet position is also an index into ConsumeWayEnum.
    private fun showBottomListSheet1() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
        for (bean in ConsumeWayEnum) {
            builder.addItem(bean.enumValue)
        }
        builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
            dialog!!.dismiss()
            RxBusTools.getDefault()
                    .post(EventMap.RechargeEvent(ConsumeWayEnum[position].enumKey, "consume"))
        }
        builder.build().show()
    }

    // Works the same way as showBottomListSheet1, but uses the recharge ways and the "recharge"
    // tag. For example, picking the second item posts the enumKey of RechargeWayEnum[1].
    private fun showBottomListSheet2() {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
        for (bean in RechargeWayEnum) {
            builder.addItem(bean.enumValue)
        }
        builder.setOnSheetItemClickListener { dialog, itemView, position, tag ->
            dialog!!.dismiss()
            RxBusTools.getDefault()
                    .post(EventMap.RechargeEvent(RechargeWayEnum[position].enumKey, "recharge"))
        }
        builder.build().show()
    }

    override fun showLoading() {

    }

    override fun setRechargeList(data: List<RechargeBean>) {

    }

    override fun hideLoading() {

    }

    override fun setRechargeWayEnum(data: List<RechargeWayEnumBean>) {
        RechargeWayEnum.clear()
        RechargeWayEnum.addAll(data)

        // The consume ways are requested only after the recharge ways have arrived, so the pager
        // is built with both lists filled.
        presenter.getConsumeWayEnum(SPUtils.getString("user_id"))
    }

    override fun showErrorMsg(msg: String) {
    }

    override fun setConsumeWayEnum(data: List<RechargeWayEnumBean>) {
        ConsumeWayEnum.clear()
        ConsumeWayEnum.addAll(data)

        temp = ArrayList()
        temp.add("充值")
        temp.add("消费")
        // The adapter receives both way lists so that each page can start with the first key of
        // its list.
        val adapter: MailAdapter = MailAdapter(supportFragmentManager, temp,RechargeWayEnum,ConsumeWayEnum)
        vp_mail.adapter = adapter
        tab_mail.setupWithViewPager(vp_mail)
        // An offscreen limit of 2 keeps both pages alive, so the events posted below reach a page
        // that already exists.
        vp_mail.setOffscreenPageLimit(temp.size)
        vp_mail.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Switching pages resets that page's filter to the first way of its list. If the list
            // is empty, no event is posted and the page keeps its current filter.
            override fun onPageSelected(p0: Int) {
                type = p0
                if (type == 0) {
                    RechargeWayEnum.firstOrNull()?.let {
                        RxBusTools.getDefault()
                                .post(EventMap.RechargeEvent(it.enumKey, "recharge"))
                    }
                } else {
                    ConsumeWayEnum.firstOrNull()?.let {
                        RxBusTools.getDefault()
                                .post(EventMap.RechargeEvent(it.enumKey, "consume"))
                    }
                }
            }
        })
    }

    // Holds the tab labels. Their text also decides each page's kind in MailAdapter.getItem.
    lateinit var temp: ArrayList<String>
    // 0 means the recharge page and any other value means the consume page. It is updated only
    // from onPageSelected.
    private var type:Int = 0

    // Each page is a RechargeDetailsFragment. Its arguments carry a way key under "mail_type" and
    // a page kind under "type".
    internal class MailAdapter(fm: FragmentManager, val data: List<String>,
                               val RechargeWayEnum: ArrayList<RechargeWayEnumBean>,
                               val ConsumeWayEnum: ArrayList<RechargeWayEnumBean>) : FragmentStatePagerAdapter(fm){

        override fun getItem(i: Int): Fragment {
            val bundle = Bundle()
            val fragment = RechargeDetailsFragment()
            // The kind is chosen by comparing labels, so the labels here must match those added in
            // setConsumeWayEnum. Any other label falls through to the consume branch.
            if (data[i] == "充值"){
                // Each page starts filtered by the first way of its list; an empty list gives
                // no way, so the page is not filtered.
                bundle.putString("mail_type", RechargeWayEnum.firstOrNull()?.enumKey ?: "")
                bundle.putString("type", "recharge")
            }else{
                bundle.putString("mail_type", ConsumeWayEnum.firstOrNull()?.enumKey ?: "")
                bundle.putString("type", "consume")
            }
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return data[position]
        }
    }

    override fun setConsumeList(data: List<ConsumeBean>) {

    }
}
