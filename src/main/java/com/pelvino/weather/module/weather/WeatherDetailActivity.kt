/*
 * Shows a day-by-day weather forecast as swipeable pages under a row of tabs, using data passed in
 * through the launching Intent. initViews sets up the status bar, top bar and header from intent
 * extras. initData reads the serialized HomeWeatherBean and builds a PageAdapter that makes one
 * WeatherItemDetailFragment per daily temperature entry. It binds that adapter to the ViewPager
 * and tab layout, then gives every tab a custom view. The activity is also the tab listener, so it
 * restyles those custom views on each selection change and moves the pager to match.
 */
package com.pelvino.weather.module.weather

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.pelvino.weather.R
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.Temperature
import com.google.android.material.tabs.TabLayout
import com.bralaro.eight.base.BaseActivity
import com.kekstudio.dachshundtablayout.DachshundTabLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

class WeatherDetailActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Dims both texts of the tab being left to the light blue at normal weight. This assumes the
     * tab's custom view from getTabView is installed; otherwise the !! dereference throws.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        (tab!!.customView!!.findViewById<View>(R.id.tv_type_week) as TextView).setTextColor(Color.parseColor("#B1DFFF"))
        (tab.customView!!.findViewById<View>(R.id.tv_type_date) as TextView).setTextColor(Color.parseColor("#B1DFFF"))
        (tab.customView!!.findViewById<View>(R.id.tv_type_week) as TextView).typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
        (tab.customView!!.findViewById<View>(R.id.tv_type_date) as TextView).typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * Mirrors onTabUnselected by making both texts white and bold, then keeps the pager on the
     * same position as the tab.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab!!.customView!!.findViewById<View>(R.id.tv_type_week) as TextView).setTextColor(Color.parseColor("#ffffff"))
        (tab.customView!!.findViewById<View>(R.id.tv_type_date) as TextView).setTextColor(Color.parseColor("#ffffff"))
        (tab.customView!!.findViewById<View>(R.id.tv_type_week) as TextView).typeface= Typeface.defaultFromStyle(Typeface.BOLD)
        (tab.customView!!.findViewById<View>(R.id.tv_type_date) as TextView).typeface= Typeface.defaultFromStyle(Typeface.BOLD)
        findViewById<ViewPager>(R.id.vp_wx).currentItem = tab.position
    }
    /**
     * Assigned only in initData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mWeatherBean: HomeWeatherBean

    override fun initViews(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<QMUITopBar>(R.id.topbar).setTitle("北京")
        findViewById<QMUITopBar>(R.id.topbar).setBackgroundColor(Color.parseColor("#27B7FE"))
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(intent.getStringExtra("address"))
        // A missing "isLocation" extra defaults to false, so the location icon is hidden.
        findViewById<ImageView>(R.id.img_location).visibility =if (intent.getBooleanExtra("isLocation",false)) View.VISIBLE else View.GONE
    }

    override fun initData() {
        // Throws if the "dayWeather" extra is absent or is not a HomeWeatherBean, because the
        // non-null cast fails.
        mWeatherBean = intent.getSerializableExtra("dayWeather") as HomeWeatherBean
        val pageAdapter = PageAdapter(this.supportFragmentManager, activity!!,mWeatherBean.result.daily.temperature,mWeatherBean)
        findViewById<ViewPager>(R.id.vp_wx).adapter = pageAdapter
        findViewById<DachshundTabLayout>(R.id.tab_wx).setupWithViewPager(findViewById<ViewPager>(R.id.vp_wx))
        // A limit equal to the day count keeps every page's fragment alive, so swiping does not
        // recreate pages.
        findViewById<ViewPager>(R.id.vp_wx).offscreenPageLimit =mWeatherBean.result.daily.temperature.size

        findViewById<DachshundTabLayout>(R.id.tab_wx).addOnTabSelectedListener(this)
        // Loops over the same list that sets PageAdapter.getCount, so every tab created by
        // setupWithViewPager gets a custom view.
        for (i in 0 until mWeatherBean.result.daily.temperature.size) {
            findViewById<DachshundTabLayout>(R.id.tab_wx).getTabAt(i)?.customView = pageAdapter.getTabView(i)
        }
        // If tab 0 is already selected, select() reports a reselection, which onTabReselected
        // ignores. The lines below therefore style tab 0 directly, the same way onTabSelected
        // would.
        findViewById<DachshundTabLayout>(R.id.tab_wx).getTabAt(0)?.select()

        (findViewById<DachshundTabLayout>(R.id.tab_wx).getTabAt(0)!!.customView!!.findViewById<View>(R.id.tv_type_week) as TextView).setTextColor(Color.parseColor("#ffffff"))
        (findViewById<DachshundTabLayout>(R.id.tab_wx).getTabAt(0)!!.customView!!.findViewById<View>(R.id.tv_type_date) as TextView).setTextColor(Color.parseColor("#ffffff"))
        (findViewById<DachshundTabLayout>(R.id.tab_wx).getTabAt(0)!!.customView!!.findViewById<View>(R.id.tv_type_week) as TextView).typeface= Typeface.defaultFromStyle(Typeface.BOLD)
        (findViewById<DachshundTabLayout>(R.id.tab_wx).getTabAt(0)!!.customView!!.findViewById<View>(R.id.tv_type_date) as TextView).typeface= Typeface.defaultFromStyle(Typeface.BOLD)
    }
    /**
     * data_ sets the page count and tab labels. Each parallel daily list in mWeatherBean is read
     * at the same index, so each needs at least data_.size entries or getItem throws
     * IndexOutOfBoundsException.
     */
    class PageAdapter(fm: FragmentManager, val mContext_: Context,val data_: List<Temperature>,val mWeatherBean: HomeWeatherBean) : FragmentStatePagerAdapter(fm) {

        override fun getItem(i: Int): Fragment {
            val bundle=Bundle()
            val fragment = WeatherItemDetailFragment()
            // Keeps only the text before the first "T", so a date-time value is cut down to its
            // date part; a value without "T" is kept whole.
            bundle.putString("date",data_[i].date.split("T")[0])
            bundle.putInt("weatherPic",mWeatherBean.result.daily.skycon[i].showWeatherPic)
            // For example, a max of 30 and a min of 20 gives "30°/20°".
            bundle.putString("temperature",data_[i].showMaxTemper.toString()+"°/"+data_[i].showMinTemper.toString()+"°")
            // Joins the sky description, the average AQI's chn value and showAqi, as in "<weather>
            // | <chn> <showAqi>".
            bundle.putString("info",mWeatherBean.result.daily.skycon[i].showWeather +" | "+mWeatherBean.result.daily.air_quality.aqi[i].avg.chn+" "+mWeatherBean.result.daily.air_quality.aqi[i].showAqi)
            bundle.putString("ziwaixian",mWeatherBean.result.daily.life_index.ultraviolet[i].desc)
            bundle.putString("shidu",mWeatherBean.result.daily.humidity[i].showWeatherInfo)
            bundle.putString("qiya",mWeatherBean.result.daily.pressure[i].showPressure+" hPa")
            bundle.putString("fengxiang",mWeatherBean.result.daily.wind[i].showWindDirection+" "+mWeatherBean.result.daily.wind[i].showWindSpeed)
            bundle.putString("richu",mWeatherBean.result.daily.astro[i].sunset.time)
            bundle.putString("riluo",mWeatherBean.result.daily.astro[i].sunrise.time)
            fragment.arguments=bundle
            return fragment
        }

        override fun getCount(): Int {
            return data_.size
        }

        /**
         * Supplies the label setupWithViewPager gives each tab, before initData swaps in the
         * custom views.
         */
        override fun getPageTitle(position: Int): CharSequence =data_[position].showDate

        fun getTabView(position: Int): View {
            // Inflating with a null parent means the layout's root layout_* attributes are not
            // applied.
            val v = LayoutInflater.from(mContext_).inflate(R.layout.item_weather_tab, null)
            (v.findViewById<View>(R.id.tv_type_week) as TextView).text =data_[position].showWeek
            (v.findViewById<View>(R.id.tv_type_date) as TextView).text =data_[position].showDate
            return v
        }
    }
    /**
     * The layout resource this screen uses.
     */
    override fun getLayoutId()=R.layout.activity_weather_detail
}
