/*
 * Hosts the order center: a tab layout over a view pager with two pages, one for orders placed and
 * one for orders received. Each page is an OrderCenterFragment that is told which list it shows by
 * its tab title. A filter button in the top bar opens a bottom sheet listing order states, and
 * picking an item closes the sheet.
 */
package com.pelvino.weather.module.personal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pelvino.weather.R
import com.bralaro.eight.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import kotlinx.android.synthetic.main.activity_order_center.*

/**
 *  订单中心
 */
class OrderCenterActivity : BaseActivity() {
    lateinit var temp: ArrayList<String>
    // Index of the first page shown; it stays 0 here, so the pager opens on the first tab.
    private var type = 0

    override fun initViews(savedInstanceState: Bundle?) {

        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        topbar.setTitle("订单中心")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.addRightImageButton(R.mipmap.icon_filter, R.id.pass).setOnClickListener {
            showBottomListSheet()
        }
    }

    override fun initData() {
        temp = ArrayList()
        temp.add("下单记录")
        temp.add("接单记录")

        val mailAdapter = MailAdapter(supportFragmentManager, temp)
        vp_mail.adapter = mailAdapter

        tab_mail.setupWithViewPager(vp_mail)
        // Keeping as many pages offscreen as there are tabs means both fragments stay alive while
        // switching.
        vp_mail.offscreenPageLimit = temp.size
        vp_mail.currentItem = type
    }


    // Builds a new fragment for each page and passes the tab title under mail_type, so the
    // fragment's list type depends on these exact strings.
    class MailAdapter(fm: FragmentManager, val data: List<String>) : FragmentStatePagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            val bundle = Bundle()
            val mailsFragment = OrderCenterFragment()
            bundle.putString("mail_type", data[i])
            mailsFragment.arguments = bundle
            return mailsFragment
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return data[position]
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_center
    }

    private fun showBottomListSheet() {
        QMUIBottomSheet.BottomListSheetBuilder(this)
            .addItem("待接单")
            .addItem("待服务")
            .addItem("待确认")
            .addItem("已完成")
            .addItem("已关闭")
            .addItem("全部")
            .setGravityCenter(true)
            .setOnSheetItemClickListener { dialog, _, _, tag ->
                when (tag) {
                    "拉黑" -> {
                    }
                }
                // Every pick closes the sheet, whatever its tag.
                dialog.dismiss()
            }
            .build().show()
    }
}
