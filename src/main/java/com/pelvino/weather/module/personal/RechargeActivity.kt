/*
 * Shows a two-page recharge screen: a tab bar over a view pager, with one page per label in a list
 * built in initData, and each page a RechargeFragment made for that label.
 */
package com.pelvino.weather.module.personal

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pelvino.weather.R
import com.bralaro.eight.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_recharge.*

class RechargeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }


    lateinit var temp: ArrayList<String>
    // Makes the status bar translucent with dark icons, sets the title and adds a back button that
    // finishes the activity.
    override fun initViews(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("充值")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("明细", R.id.pass).setOnClickListener {

        }
    }

    private var type:Int = 0
    override fun initData() {
        temp = ArrayList()
        temp.add("钻石充值")
        temp.add("金币充值")
        val adapter: MailAdapter = MailAdapter(supportFragmentManager, temp)
        vp_mail.adapter = adapter
        tab_mail.setupWithViewPager(vp_mail)
        // Setting the offscreen limit to the page count keeps both pages alive when the user
        // switches tabs.
        vp_mail.setOffscreenPageLimit(temp.size)
        // type stays 0 in the shown code, so the pager opens on the first page, diamond recharge.
        vp_mail.setCurrentItem(type)
    }

    internal class MailAdapter(fm: FragmentManager, val data: List<String>) : FragmentStatePagerAdapter(fm){

        /**
         * Makes a new fragment on each call, passing the page's label both to newInstance and
         * under the "mail_type" argument.
         */
        override fun getItem(i: Int): Fragment {
            val bundle = Bundle()
            val fragment = RechargeFragment.newInstance(data[i])
            bundle.putString("mail_type", data[i])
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
}
