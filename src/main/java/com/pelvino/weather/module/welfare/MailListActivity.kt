/*
 * Hosts a tab strip and view pager with three contact-list pages, one MailFragment per tab label.
 * The "type" extra picks the tab shown first.
 */
package com.pelvino.weather.module.welfare

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.pelvino.weather.R
import com.bralaro.eight.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_mail_list.*

/**
 * description: 通讯录
 */
class MailListActivity : BaseActivity() {
    private var type: Int = 0
    lateinit var temp: ArrayList<String>

    override fun initViews(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("通讯录")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    override fun initData() {
        // Defaults to 0, the first tab. It is used directly as the pager index, so 0, 1 and 2
        // select the labels in the order they are added below.
        type = intent.getIntExtra("type", 0)
        temp = arrayListOf()
        temp.add("好友")
        temp.add("关注")
        temp.add("被关注")

        val mailPagerAdapter = MailAdapter(supportFragmentManager, temp)
        vp_mail.adapter = mailPagerAdapter
        tab_mail.setupWithViewPager(vp_mail)
        // Keeps every page alive, so switching tabs does not rebuild a fragment and request its
        // page 1 again.
        vp_mail.offscreenPageLimit = temp.size
        vp_mail.currentItem = type
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mail_list
    }


    class MailAdapter(fm: FragmentManager, val data: List<String>) : FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return data.size
        }

        override fun getItem(position: Int): Fragment {
            val bundle = Bundle()
            val mailFragment = MailFragment()
            // The label is both the tab title and the value that MailFragment.getData matches, so
            // the two must change together.
            bundle.putString("mail_type", data[position])
            mailFragment.arguments = bundle
            return mailFragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return data[position]
        }
    }
}
