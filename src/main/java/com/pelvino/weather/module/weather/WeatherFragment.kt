/*
 * Shows a swipeable pager of weather pages, one per stored city row, with its title bar following
 * the selected page. initData must run first: it creates the lateinit list that showData and every
 * later event depend on. Bus events drive the rest. A new location updates or inserts the located
 * row, rebuilds the pager and sends the coordinates to the server. City save and delete events
 * rebuild the pager, and other events play a weather animation or open a coin dialog. Server
 * answers come back through the presenter view methods and the tab request started from initView.
 */
package com.pelvino.weather.module.weather

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.pelvino.weather.R
import com.pelvino.weather.common.Constant
import com.pelvino.weather.common.Constant.CONSTANT_KEY
import com.pelvino.weather.db.city
import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.domin.CityManagerListBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.TabBean
import com.pelvino.weather.domin.WeatherBubbleBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.city.CityManagerActivity
import com.pelvino.weather.module.login.WeatherContract
import com.pelvino.weather.module.login.WeatherPresenter
import com.pelvino.weather.module.welfare.GetCoinFragment
import com.pelvino.weather.util.KKDateUtil
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.AppUtils
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.bralaro.eight.http.HttpClientUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_weather.*

import org.litepal.LitePal

class WeatherFragment : BaseMvpFragment<WeatherContract.IPresenter>(), WeatherContract.IView {

    /**
     * Rows shown by the pager. showData clears and refills this same list, and each BuffAdapter
     * keeps a reference to it.
     */
    private lateinit var temp: ArrayList<city>
    private lateinit var cityManagerList: ArrayList<CityManagerListBean>
    /**
     * Replaced by a new adapter on every showData call, never updated in place.
     */
    private lateinit var mBuffAdapter: BuffAdapter

    override fun onEvent(event: EventMap.BaseEvent) {
        //定位成功
        if (event is EventMap.onReceiveLocation) {
            LogUtils.e(event.location.longitude)
            LogUtils.e(event.location.latitude)
            // Only the first matching row is used. A new one is created only when no row is
            // flagged.
            val findAll: List<city> = LitePal.where("isLocation = ?", "1").find(city::class.java)
            val isLocationBak: Boolean
            if (findAll.isNotEmpty()) {
                //有最新位置
                findAll[0].address = event.location.district + " " + event.location.street
                findAll[0].longitude = event.location.longitude.toString()
                findAll[0].latitude = event.location.latitude.toString()
                isLocationBak = findAll[0].saveOrUpdate()
            } else {
                val cityBak = city(
                    event.location.district + " " + event.location.street,
                    event.location.longitude.toString(),
                    event.location.latitude.toString(),
                    "", true
                )
                // LitePal updates rows whose address matches this string, or inserts the new row
                // when none match, so an earlier row for the same place is reused.
                isLocationBak = cityBak.saveOrUpdate(
                    "address = ?",
                    event.location.district + " " + event.location.street
                )
            }
            if(isLocationBak){
                LogUtils.e("保存天气数据成功")
            }
            // Runs after the save so the pager reads the row just written.
            showData()
            //更新坐标和当前城市
            HttpConfig.setHeaders(
                mapOf(
                    "user_token" to SPUtils.getString("user_token"),
                    "warpWeft" to SPUtils.getString("xy")
                )
            )
            // Latitude comes first here: latitude 30.5 and longitude 114.3 give "30.5,114.3".
            val t =
                event.location.latitude.toString() + "," + event.location.longitude.toString()
            // Network work runs on the io scheduler and results arrive on the main thread. Both
            // results go to the shared consumer objects.
            HttpClientUtils.Builder.getCoomonHttp()
                .updatewarpWeftAndNowCityByUserId(t, event.location.district)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateLocationConsumer, UpdateLocationErrorConsumer)
        }
        if(event is EventMap.ShowWeatherAnim){
            // The animation and background both come from the realtime part of the event data.
            animation_view.setAnimation(event.data.result.realtime.showDayWeatherAnim)
            animation_view.playAnimation()
            animation_view.setBackgroundResource(event.data.result.realtime.showDayWeatherBg)
        }
        // Deleting or saving a city changes the stored rows, so both events rebuild the pager from
        // the database.
        if(event is EventMap.DelCity){
            showData()
        }
        if(event is EventMap.SaveCity){
            showData()
        }
        //气泡红包
        if(event is EventMap.BigCoinEvent){
            // Reloads the user's index list through the presenter, then shows the coin dialog with
            // the event data.
            presenter.findUserIndexList()
            GetCoinFragment.newInstance().show(childFragmentManager, event.data)
        }
    }

    /**
     * Rows are sorted by isLocation descending, so the located row comes first. At least one row
     * must exist, or temp[0] throws.
     */
    private fun showData() {
        temp.clear()
        temp.addAll(LitePal.order("isLocation desc").find(city::class.java))
        tv_city_show.text = temp[0].address
        mBuffAdapter = BuffAdapter(childFragmentManager, temp)
        vp_weather.adapter = mBuffAdapter
        // Keeps every page alive instead of recreating pages as the user swipes.
        vp_weather.offscreenPageLimit = temp.size
        indicator_view.setViewPager(vp_weather)
        vp_weather.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Reads the shared temp list, so the title always matches the row behind the page.
            override fun onPageSelected(position: Int) {
                tv_city_show.text = temp[position].address
            }
        })
    }

    override fun setCallbackAdver(rewardType: String) {
    }
    override fun hideLoading() {
    }
    override fun setFindUserIndexList(data: List<WeatherBubbleBean>) {
    }
    override fun setWeather4Universal(data: HomeWeatherBean) {
    }
    override fun setUserCityByUserId(data: List<CityManagerListBean>) {
    }
    override fun showLoading() {
    }
    /**
     * An invalid token clears the stored token and rebuilds the headers, so later requests go out
     * with an empty token. Other messages show a toast only while an activity is attached.
     */
    override fun showErrorMsg(msg: String) {
        LogUtils.e(msg)
        when (msg) {
            CONSTANT_KEY.TOKEN_INVALID -> {
                SPUtils.put("user_token", "")
                HttpConfig.setHeaders(
                    mapOf(
                        "user_token" to SPUtils.getString("user_token"),
                        "warpWeft" to SPUtils.getString("xy")
                    )
                )
            }
            else -> {
                activity?.let {
                    ToastUtils.showError(
                        it,
                        msg
                    )
                }
            }
        }
    }

    override fun registerPresenter(): Class<WeatherPresenter> {
        return WeatherPresenter::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather
    }

    override fun isHasBus(): Boolean {
        return true
    }

    /**
     * The lists must exist before any event or showData call. The date request answers through
     * setDateCalendar.
     */
    override fun initData() {
        temp = ArrayList()
        cityManagerList = ArrayList()
        presenter.getByDate(KKDateUtil.getCurrentDate("yyyy-MM-dd"))
    }

    override fun initView() {
        // Pushes the content below the status bar by making the top margin equal to the status bar
        // height. The cast needs a RelativeLayout parent.
        val params: RelativeLayout.LayoutParams = ll_conent.layoutParams as RelativeLayout.LayoutParams
        params.topMargin =QMUIStatusBarHelper.getStatusbarHeight(activity)
        ll_conent.layoutParams = params
        tv_city_manager.setOnClickListener {
            startActivity(Intent(activity, CityManagerActivity::class.java))
        }
        img_fuli.setOnClickListener(FuliClickListener)
        getTabInfo()
    }

    /**
     * Sends the app version code. activity!! throws if the fragment has no activity.
     */
    private fun getTabInfo(){
        HttpClientUtils.Builder.getCoomonHttp().findShowVersionByTab(AppUtils.getVersionCode(activity!!))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResponseMelon<List<TabBean>>> { tabBean ->
                if (tabBean.code != 200) {
                    // Any code other than 200 is only logged, and the button keeps its current
                    // visibility.
                    LogUtils.e(tabBean.msg)
                } else {
                    for(i in 0 until tabBean.data.size){
                        // Only the "WELFARE_TAB" entry is acted on. If it repeats, the last one
                        // wins.
                        when(tabBean.data[i].showName){
                            "WELFARE_TAB" ->{
                                Constant.CONSTANT_KEY.IS_WELFARE_SHOW = tabBean.data[i].showFlag
                                // The global flag is set first, and the button visibility then
                                // follows it.
                                img_fuli.visibility = if(CONSTANT_KEY.IS_WELFARE_SHOW) View.VISIBLE else View.GONE
                            }
                        }
                    }

                }
            }, TabErrorConsumer)

    }

    override fun setDateCalendar(data: CalendarInfo) {
        // Day, month and week come from the device clock. Only the lunar text comes from the
        // response.
        CONSTANT_KEY.NOW_DAY = KKDateUtil.getCurrentDate("dd")
        CONSTANT_KEY.NOW_MONTH = KKDateUtil.getMonthByNum(KKDateUtil.getCurrentDate("MM"))
        CONSTANT_KEY.NOW_WEEK = KKDateUtil.getWeekNumber(KKDateUtil.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd")
        // Lunar month and lunar day are joined with no separator.
        CONSTANT_KEY.NOW_NONGLI = data.lunarmonth + data.lunarday
    }



    /**
     * Builds one fresh WeatherItemFragment per row. The state adapter keeps only saved state for
     * pages that are not alive.
     */
    class BuffAdapter(fragmentManager: FragmentManager, private val data: List<city>) :
        FragmentStatePagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            val fragment = WeatherItemFragment()
            val bundle = Bundle()
            // Longitude comes first here, the reverse of the location request: longitude "114.3"
            // and latitude "30.5" give "114.3,30.5".
            bundle.putString("warpWeft",data[position].longitude + "," + data[position].latitude)
            bundle.putString("address",data[position].address)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * One page per row, so the page count follows the list that showData refills.
         */
        override fun getCount(): Int {
            return data.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return data[position].address

        }
    }
}
