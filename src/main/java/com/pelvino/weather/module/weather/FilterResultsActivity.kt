/*
 * Sets up a screen whose only wired action here is a back control that closes it, after making the
 * status bar translucent with dark icons. It plugs into BaseMvpActivity by overriding its hooks:
 * the presenter class, the layout id, initView and initData, plus the WeatherContract.IView
 * callbacks, which do nothing here. The nested PageAdapter turns a list of IndexTypeBean into
 * pager pages. Each page is a HomeDetailNewFragment told its index type and position, and each
 * tab's title and tab view come from indexName.
 */
package com.pelvino.weather.module.weather

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pelvino.weather.R
import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.domin.CityManagerListBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.IndexTypeBean
import com.pelvino.weather.domin.WeatherBubbleBean
import com.pelvino.weather.module.login.WeatherContract
import com.pelvino.weather.module.login.WeatherPresenter
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_filter_results.*

class FilterResultsActivity : BaseMvpActivity<WeatherContract.IPresenter>() ,WeatherContract.IView {
    // Null until initData replaces it with an empty list.
    private var temp: ArrayList<String>? = null

    override fun registerPresenter(): Class<out WeatherContract.IPresenter> = WeatherPresenter::class.java

    override fun initView() {
        // Translucent lets the layout draw under the status bar, and light mode darkens its icons
        // so they stay readable on a light background.
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        index_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               finish()
            }

        })
    }

    override fun initData() {
        temp = ArrayList()
    }

    override fun getLayoutId(): Int =R.layout.activity_filter_results

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
    }

    override fun setCallbackAdver(rewardType: String) {
    }

    override fun setFindUserIndexList(data: List<WeatherBubbleBean>) {
    }

    override fun setWeather4Universal(data: HomeWeatherBean) {
    }

    override fun setUserCityByUserId(data: List<CityManagerListBean>) {
    }

    override fun setDateCalendar(data: CalendarInfo) {
    }

    // FragmentStatePagerAdapter may destroy off-screen pages and ask getItem again, so getItem
    // builds a new fragment on every call rather than caching one.
    class PageAdapter : FragmentStatePagerAdapter {
        val mContext_: Context
        val data: List<IndexTypeBean>

        constructor(fm: FragmentManager, mContext_: Context, data: List<IndexTypeBean>) : super(fm) {
            this.mContext_ = mContext_
            this.data = data
        }

        override fun getItem(i: Int): Fragment {
            val args = Bundle()
            val fragment: HomeDetailNewFragment = HomeDetailNewFragment()
            // These keys must match what HomeDetailNewFragment reads: "roomTypeId" in initData and
            // "roomIndex" in initAdapter; for i = 2 the page gets data[2].indexType and roomIndex
            // 2.
            args.putString("roomTypeId", data[i].indexType)
            args.putInt("roomIndex", i)
            fragment.arguments = args
            return fragment
        }

        override fun getCount(): Int {
            // An empty list gives a pager with no pages, so no other method is called with a
            // position.
            return data.size
        }


        override fun getPageTitle(position: Int): CharSequence? {
            return data[position].indexName
        }

        fun getTabView(position: Int): View {
            // Inflating with a null parent drops the layout params of the item root, which is fine
            // since the caller attaches the returned view to a tab.
            val view: View = LayoutInflater.from(mContext_).inflate(R.layout.item_home_tab, null)
            val tvTypeName = view.findViewById(R.id.tv_type_name) as TextView
            tvTypeName.text = data[position].indexName

            return view
        }


    }
}
