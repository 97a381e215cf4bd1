/*
 * Drives the home weather page for one location: today's solar and lunar date, current conditions,
 * today and tomorrow, a 15-day chart, a 24-hour chart, reward bubbles and a native ad. initData
 * renders any weather JSON cached in the LitePal city table for the address, and it always asks
 * WeatherPresenter for fresh data. setWeather4Universal fills the views and writes the JSON back
 * to the cache. A bubble click reports through callbackAdver, and the answer in setCallbackAdver
 * posts GetQiPao, which onEvent turns into a fresh bubble list. The video bubble hands off to
 * GetBigCoinFragment, whose BigCoinEvent brings control back here.
 */
package com.pelvino.weather.module.weather

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pelvino.weather.R
import com.pelvino.weather.common.Constant.CONSTANT_KEY
import com.pelvino.weather.db.city
import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.domin.CityManagerListBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.WeatherBubbleBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.activity.ZqdktzActivity
import com.pelvino.weather.module.login.LoginActivity
import com.pelvino.weather.module.login.WeatherContract
import com.pelvino.weather.module.login.WeatherPresenter
import com.pelvino.weather.module.welfare.GetBigCoinFragment
import com.pelvino.weather.module.welfare.GetCoinBuffFragment
import com.pelvino.weather.util.KKDateUtil
import com.pelvino.weather.view.AirLevel
import com.pelvino.weather.view.CircularProgressView
import com.pelvino.weather.view.WeatherModel
import com.pelvino.weather.view.ZzHourWeatherView
import com.pelvino.weather.view.ZzWeatherView
import com.pelvino.weather.waterview.bean.Water
import com.pelvino.weather.waterview.widget.WaterView
import com.google.gson.Gson
import com.haibin.calendarview.LunarCalendar
import com.haibin.calendarview.LunarUtil
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import org.litepal.LitePal

class WeatherItemFragment : BaseMvpFragment<WeatherContract.IPresenter>(), WeatherContract.IView {
    override fun registerPresenter(): Class<out WeatherContract.IPresenter>? {
        return WeatherPresenter::class.java
    }

    /**
     * Holds the last loaded express ad. It is assigned only in onNativeExpressAdLoad, so it cannot
     * be read before an ad arrives.
     */
    private lateinit var mTTAd: TTNativeExpressAd
    /**
     * Location string taken from the warpWeft argument and passed unchanged to
     * queryWeather4Universal.
     */
    private var warpWeft: String? = null
    /**
     * Key of the cached row in the LitePal city table; it is also passed on to the detail screen.
     */
    private var address: String? = null
    /**
     * The latest weather shown, from cache or network. It stays null until setWeather4Universal
     * runs, which is why the visibility replay checks it.
     */
    private var mWeatherBean: HomeWeatherBean? = null
    /**
     * Bubble items backing the WaterView. Click positions index into this list, so
     * setFindUserIndexList rebuilds it in place.
     */
    private val waterList: MutableList<Water> = ArrayList()
    /**
     * userIndexId of the last clicked bubble. setCallbackAdver uses it later to build the reward
     * dialog tag.
     */
    private var userIndexId = ""
    /**
     * Kind of the last clicked bubble. setCallbackAdver shows the reward dialog for any value
     * other than INDEX_ACTIVITY.
     */
    private var activityType: String? = null
    private var DAY_STR: Array<String>? = null
    private var MONTH_STR: Array<String>? = null
    /**
     * View of the last clicked video bubble. It is kept so the collect animation can run once
     * BigCoinEvent arrives.
     */
    private lateinit var mView: View
    override fun initView() {
        val tvWeatherDescription = requireView().findViewById<TextView>(R.id.tv_weather_description)
        tvWeatherDescription.isSelected = true
        val imgFldfs=requireView().findViewById<ImageView>(R.id.img_fldfs)
        // The welfare entry shows only when CONSTANT_KEY.IS_WELFARE_SHOW is true at view setup;
        // the flag is not checked again later.
        imgFldfs.visibility= if (CONSTANT_KEY.IS_WELFARE_SHOW) View.VISIBLE else View.GONE
        // The result array is read below as year, month and day at indexes 0 to 2, with a leap
        // flag at index 3.
        val chineseCalendar =
            LunarUtil.solarToLunar(KKDateUtil.getYear(), KKDateUtil.getMonth(), KKDateUtil.getCurrentMonthDay())
        MONTH_STR = activity?.resources?.getStringArray(R.array.lunar_first_of_month)
        DAY_STR = activity?.resources?.getStringArray(R.array.lunar_str)
        // 取农历数据显示到 view 上
        val leapMonth = "闰"
        // Lunar months are 1-based, so month 3 reads MONTH_STR[2]. When index 3 equals 1, the
        // leapMonth marker goes in front of the month name.
        val monthStr = if (chineseCalendar[3] == 1) {
            leapMonth + MONTH_STR!![chineseCalendar[1] - 1]
        } else {
            MONTH_STR!![chineseCalendar[1] - 1]
        }
        // Days are 1-based too: lunar day 15 reads DAY_STR[14], which is appended to the month
        // name for tv_nongli.
        val dayStr = DAY_STR!![chineseCalendar[2] - 1]
        LunarCalendar.getLunarText(
            chineseCalendar[0],
            chineseCalendar[1],
            chineseCalendar[2]
        )
        LogUtils.e("农历：" + monthStr + dayStr)
        val tvNonli= requireView().findViewById<TextView>(R.id.tv_nongli)
       tvNonli.text=monthStr + dayStr
        val tvMonth= requireView().findViewById<TextView>(R.id.tv_month)
        // The month is zero-padded to two digits before the lookup, so March is passed as 03.
        tvMonth.text= KKDateUtil.getMonthByNum(String.format("%02d", KKDateUtil.getMonth()))
        val tvDay= requireView().findViewById<TextView>(R.id.tv_day)
        tvDay. text= KKDateUtil.getCurrentMonthDay().toString()
        val tvWeek= requireView().findViewById<TextView>(R.id.tv_week)
        tvWeek.text= KKDateUtil.getWeekNumber(KKDateUtil.getCurrentDate(), "yyyyMMddHHmmss")
        val llToday= requireView().findViewById<LinearLayout>(R.id.ll_today_weather)
        // The today row and the tomorrow row open the same detail screen with the whole weather
        // bean.
        llToday.setOnClickListener {
           goToWeatherDetail()
        }
        val llTomorrow= requireView().findViewById<LinearLayout>(R.id.ll_tomorrow_weather)
        llTomorrow.setOnClickListener {
           goToWeatherDetail()
        }
        val llRili= requireView().findViewById<LinearLayout>(R.id.ll_rili)
        llRili.setOnClickListener {
            // The calendar row posts a switchTab(1) event on the bus instead of starting a screen
            // itself.
            RxBusTools.getDefault().post(EventMap.switchTab(1))
        }
        val videoEvent= requireView().findViewById<LinearLayout>(R.id.fl_weather_video)
        videoEvent.setOnClickListener {
        val intent =Intent(activity,WeatherVideoActivity::class.java)
            // videoUrl is null while no weather has loaded. setWeather4Universal hides this entry
            // whenever the URL is empty.
            intent.putExtra("videoUrl",mWeatherBean?.videoUrl)
            startActivity(intent)
        }
        imgFldfs.setOnClickListener {
            // An empty stored token means no login, so the user is sent to LoginActivity.
            // Otherwise the welfare page opens in CommonWebActivity.
            if (TextUtils.isEmpty(SPUtils.getString("user_token"))) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                activity?.let { it1 -> CommonWebActivity.loadUrl(it1,"http://h5.sample-site.example/view/welfare.html","1280390106562265088",true) }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather_item
    }


    override fun initData() {
        val arguments = arguments
        if (arguments != null) {
            warpWeft = arguments.getString("warpWeft")
            address = arguments.getString("address")
        }
        // The font is loaded from assets each time initData runs and applied to the four date
        // views that initView fills.
        val mtypeface = Typeface.createFromAsset(activity?.assets, "DFPSongW12-GB.ttf")
        val tvDay= requireView().findViewById<TextView>(R.id.tv_day)
        tvDay.typeface =mtypeface
        val tvMonth= requireView().findViewById<TextView>(R.id.tv_month)
        tvMonth.typeface =mtypeface
        val tvWeek= requireView().findViewById<TextView>(R.id.tv_week)
        tvWeek.typeface =mtypeface
        val tvNongli= requireView().findViewById<TextView>(R.id.tv_nongli)
        tvNongli.typeface =mtypeface
        // Looks up the cached row for this address. The branches below decide whether cached JSON
        // can be shown before the network answer arrives.
        val cities = LitePal.where(
            "address = ?",
            address
        ).find(city::class.java)
        // With no cached row, only the network request runs, so the page stays empty until the
        // presenter answers.
        if (cities.size == 0) {
            presenter.queryWeather4Universal(warpWeft.toString())
        } else if (TextUtils.isEmpty(cities[0].weatherStr)) {
            presenter.queryWeather4Universal(warpWeft.toString())
        } else {
            // Cached JSON is rendered at once and the network request still runs. The views are
            // therefore filled twice, and the second pass rewrites the cache.
            val data = Gson().fromJson(cities[0].weatherStr, HomeWeatherBean::class.java)
            setWeather4Universal(data)
            presenter.queryWeather4Universal(warpWeft.toString())
        }
        //查询活动IndexList
        presenter.findUserIndexList()
        // Request headers are rebuilt from stored preferences before each direct call, so a token
        // saved since the last call is sent. The location header comes from the key xy, not from
        // this page's warpWeft.
        val map: MutableMap<String, String> =
            HashMap()
        map["user_token"] = SPUtils.getString("user_token")
        map["warpWeft"] = SPUtils.getString("xy")
        HttpConfig.setHeaders(map)
        // Fetches the ad setting for the WEATHER_DOWN slot on the io scheduler and handles it on
        // the main thread. Only a response with code 200 loads an ad; errors go to the empty
        // handler.
        HttpClientUtils.Builder.getCoomonHttp()
            .findAdverSetting("WEATHER_DOWN")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 200) {
                   viewVideo(it.data.codeBit)
                }
            }) {

            }
    }

    private fun goToWeatherDetail() {
        val intent = Intent(activity, WeatherDetailActivity::class.java)
        intent.putExtra("dayWeather", mWeatherBean as Serializable?)
        intent.putExtra("address", address.toString())
        intent.putExtra("isLocation", true)
        startActivity(intent)
    }

    /**
     * Runs for both cached and fresh data. It keeps the bean, saves it to the city table, posts
     * the weather animation event and fills every weather view. The daily lists are read at
     * indexes 0 and 1, so the forecast must hold at least two days.
     */
    override fun setWeather4Universal(data: HomeWeatherBean) {
        mWeatherBean = data
        val imageEvent= requireView().findViewById<LinearLayout>(R.id.fl_weather_video)
        imageEvent.visibility = if (TextUtils.isEmpty(mWeatherBean!!.videoUrl)) View.GONE else View.VISIBLE
        val cities = city()
        cities.address = address.orEmpty()
        cities.weatherStr = Gson().toJson(data)
        // saveOrUpdate updates the row matching this address or inserts one. Only the outcome is
        // logged; a failed save does not stop the rendering below.
        if (cities.saveOrUpdate(
                "address = ?",
                address
            )
        ) {
            LogUtils.e("保存天气数据成功")
        } else {
            LogUtils.e("保存天气数据失败")
        }
        if (mWeatherBean != null) RxBusTools.getDefault().post(EventMap.ShowWeatherAnim(mWeatherBean!!))
        requireView().findViewById<TextView>(R.id.tv_weather_description).setText(data.result.forecast_keypoint)
        requireView().findViewById<TextView>(R.id.tv_now_cloud).setText(data.result.realtime.showDayWeather)
        // The current weather text is also copied into the global CONSTANT_KEY.WEATHER_STR, so it
        // outlives this fragment.
        CONSTANT_KEY.WEATHER_STR = data.result.realtime.showDayWeather
        requireView().findViewById<TextView>(R.id.tv_now_temperature).setText(data.result.realtime.showTemperature)
        requireView().findViewById<TextView>(R.id.tv_now_weather_info).setText(data.result.realtime.showWeatherInfo)
        requireView().findViewById<TextView>(R.id.tv_weather_index).setText(data.result.realtime.showAqiNum)
        requireView().findViewById<TextView>(R.id.tv_weather_grade).setText(data.result.realtime.showAqi)
        // The progress is half the AQI number, so an AQI of 120 becomes 60. showAqiNum must parse
        // as an integer.
        requireView().findViewById<CircularProgressView>(R.id.cp_view).setProgress(data.result.realtime.showAqiNum.toInt() / 2)
        requireView().findViewById<TextView>(R.id.tv_sunrise).setText(data.result.daily.astro[0].sunrise.time)
        requireView().findViewById<TextView>(R.id.tv_sunset).setText(data.result.daily.astro[0].sunset.time)
        //今天白天和晚间温度
        requireView().findViewById<TextView>(R.id.tv_today_temperature).setText(
            data.result.daily.temperature[0].showMaxTemper.toString() + "°" + "/" + data.result.daily.temperature[0].showMinTemper + "°"
        )
        //今天的天气状况
        requireView().findViewById<TextView>(R.id.tv_today_weather_str).setText(data.result.daily.skycon[0].showWeather)
        //今天的天气图标
        requireView().findViewById<ImageView>(R.id.tv_today_weather_pic).setImageResource(data.result.daily.skycon[0].showWeatherPic)
        //明天白天和晚间温度
        requireView().findViewById<TextView>(R.id.tv_tomorrow_temperature).setText(
            data.result.daily.temperature[1].showMaxTemper.toString() + "°" + "/" + data.result.daily.temperature[1].showMinTemper + "°"
        )
        //明天的天气状况
        requireView().findViewById<TextView>(R.id.tv_tomorrow_weather_str).setText(data.result.daily.skycon[1].showWeather)
        requireView().findViewById<ImageView>(R.id.tv_tomorrow_weather_pic).setImageResource(data.result.daily.skycon[1].showWeatherPic)

        val weatherList = ArrayList<WeatherModel>()
        val weatherListHour = ArrayList<WeatherModel>()

        // One WeatherModel is built per daily temperature entry. Wind, day sky, night sky and air
        // data are matched to it by equal showDate; when several entries share a date, the last
        // one wins.
        for (forecastDaily in data.result.daily.temperature) {
            val weatherModel = WeatherModel()
            weatherModel.date = forecastDaily.showDate
            weatherModel.week = forecastDaily.showWeek
            weatherModel.dayTemp = forecastDaily.showMaxTemper
            weatherModel.nightTemp = forecastDaily.showMinTemper
            weatherModel.dayTemperature = forecastDaily.showMaxTemper.toString() + "°"
            weatherModel.nightTemperature = forecastDaily.showMinTemper.toString() + "°"
            for (forecastDaily1 in data.result.daily.wind) {
                if (forecastDaily1.showDate == forecastDaily.showDate) {
                    weatherModel.windOrientation = forecastDaily1.showWindDirection
                    weatherModel.windLevel = forecastDaily1.showWindSpeed
                }
            }
            for (forecastDaily2 in data.result.daily.skycon_08h_20h) {
                if (forecastDaily2.showDate == forecastDaily.showDate) {
                    weatherModel.dayWeather = forecastDaily2.showDayWeather
                    weatherModel.dayWeatherPic = forecastDaily2.showDayWeatherPic
                }
            }
            for (forecastDaily3 in data.result.daily.skycon_20h_32h) {
                if (forecastDaily3.showDate == forecastDaily.showDate) {
                    weatherModel.nightWeather = forecastDaily3.showNightWeather
                    weatherModel.nightWeatherPic = forecastDaily3.showNightWeatherPic
                }
            }
            for (forecastDaily4 in data.result.daily.air_quality.aqi) {
                if (forecastDaily4.showDate == forecastDaily.showDate) {
                    weatherModel.airLevel = AirLevel.EXCELLENT
                }
            }
            weatherList.add(weatherModel)
        }
        show15DayWeather(weatherList)
        // Hourly models are built the same way and keyed by showDate. Only the day-side
        // temperature, the wind and the sky are filled, and time holds the hourly showDate.
        for (forecastDaily in data.result.hourly.temperature) {
            val weatherModel = WeatherModel()
            weatherModel.dayTemp = forecastDaily.showMaxTemper
            weatherModel.dayTemperature = forecastDaily.showMaxTemper.toString() + "°"
            weatherModel.time = forecastDaily.showDate
            for (forecastDaily1 in data.result.hourly.wind) {
                if (forecastDaily1.showDate == forecastDaily.showDate) {
                    weatherModel.windOrientation = forecastDaily1.showWindDirection
                    weatherModel.windLevel = forecastDaily1.showWindSpeed
                }
            }
            for (skyconDailyValue in data.result.hourly.skycon) {
                if (skyconDailyValue.showDate == forecastDaily.showDate) {
                    weatherModel.dayWeather = skyconDailyValue.showDayWeather
                    weatherModel.dayWeatherPic = skyconDailyValue.showDayWeatherPic
                }
            }
            weatherListHour.add(weatherModel)
        }
        show24HourWeather(weatherListHour)
    }

    /**
     * Feeds the hourly chart. Any exception from setColumnNumber is printed and not rethrown.
     */
    private fun show24HourWeather(listHour: ArrayList<WeatherModel>) {
        val weatherLine= requireView().findViewById<ZzHourWeatherView>(R.id.weather_line_hour)
        weatherLine.setList(listHour)
        weatherLine.setLineType(1)
        weatherLine.setLineWidth(6f)
        try {
            weatherLine.setColumnNumber(5)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the daily chart the same way, then gives the day and night lines two fixed colors.
     */
    private fun show15DayWeather(data: List<WeatherModel>) {
        val weatherLine= requireView().findViewById<ZzWeatherView>(R.id.weather_line)
        weatherLine.setList(data)
        weatherLine.setLineType(1)
        weatherLine.setLineWidth(6f)
        try {
            weatherLine.setColumnNumber(5)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        weatherLine.setDayAndNightLineColor(
            Color.parseColor("#F98400"),
            Color.parseColor("#2DB6FE")
        )
    }

    /**
     * Sets the solar date from the current clock and replaces the lunar text from initView with
     * the one in the given CalendarInfo.
     */
    override fun setDateCalendar(data: CalendarInfo) {
        val tvDay= requireView().findViewById<TextView>(R.id.tv_day)
        tvDay.text=KKDateUtil.getCurrentDate("dd")
        val tvMonth= requireView().findViewById<TextView>(R.id.tv_month)
        tvMonth.text=KKDateUtil.getMonthByNum(KKDateUtil.getCurrentDate("MM"))
        val tvWeek= requireView().findViewById<TextView>(R.id.tv_week)
        tvWeek.text=KKDateUtil.getWeekNumber(KKDateUtil.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd")
        requireView().findViewById<TextView>(R.id.tv_nongli).text=data.lunarmonth + data.lunarday
    }

    /**
     * Loads one native express ad for the given slot id. The accepted width is the screen width in
     * dp minus 20: for example, 360.5 dp gives 340.5.
     */
    private fun viewVideo(codeId: String){
        val mCreateAdNative = TTAdSdk.getAdManager()?.createAdNative(activity)
        val adSlotBuilder = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
        val mExpressViewWidth = if(activity != null) getScreenWidthDp(activity!!) - 20F else null
        adSlotBuilder.setExpressViewAcceptedSize(mExpressViewWidth!!,0F)
        adSlotBuilder.setImageAcceptedSize(640, 320)
        val mAdBimapShow = adSlotBuilder.build()
        mCreateAdNative?.loadNativeExpressAd(mAdBimapShow, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                LogUtils.e("Callback --> onError: $code, $message")
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // An empty result returns early, so any earlier ad stays in its container.
                if (ads.size == 0) {
                    return
                }
                // Only the first ad is used. Listeners are bound before render so the render
                // callback can place the view.
                mTTAd = ads[0]
                bindAdListener(mTTAd)
                mTTAd.render()

            }

        })
    }

    // 获取屏幕宽度，单位 dp
    fun getScreenWidthDp(context: Context): Float {
        // Divides the pixel width by the density, using 1 when the density is 0 or less, then adds
        // 0.5. For example, 1080 px at density 3 gives 360.5.
        val displayMetrics = context.resources.displayMetrics
        val density = if (displayMetrics.density <=0) 1F else displayMetrics.density
        return displayMetrics.widthPixels / density + 0.5f
    }

    /**
     * viewVideo calls this before render, so the render result reaches onRenderSuccess below.
     */
    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {

            override fun onAdClicked(view: View, type: Int) {
                LogUtils.e("广告被点击")
                // A click is reported for the WEATHER_DOWN slot with an empty user index id, after
                // the headers are refreshed from stored preferences. The response and any error
                // are ignored.
                val map: MutableMap<String, String> =
                    HashMap()
                map["user_token"] = SPUtils.getString("user_token")
                map["warpWeft"] = SPUtils.getString("xy")
                HttpConfig.setHeaders(map)
                HttpClientUtils.Builder.getCoomonHttp().callbackAdver("WEATHER_DOWN","")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    }) {

                    }
            }

            override fun onAdShow(view: View, type: Int) {
                LogUtils.e("广告展示")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                LogUtils.e("$msg code:$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                LogUtils.e("广告渲染成功")
                // Replaces whatever the container holds with the rendered ad view, so a later
                // render does not stack ads.
                val mExpressContainer = requireView().findViewById<FrameLayout>(R.id.express_container)
                mExpressContainer?.removeAllViews()
                mExpressContainer?.addView(view)
            }
        })
        //dislike设置
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                //用户选择不喜欢原因后，移除广告展示
                val mExpressContainer = requireView().findViewById<FrameLayout>(R.id.express_container)
                mExpressContainer.removeAllViews()
            }

            override fun onCancel() {}
            override fun onRefuse() {}
        })
    }

    /**
     * Rebuilds the bubble list from the server data in order, so click position n maps to data[n].
     * Each run gives the WaterView the new list and a new click listener.
     */
    override fun setFindUserIndexList(data: List<WeatherBubbleBean>) {
        waterList.clear()
        for (bean in data) {
            waterList.add(
                Water(
                    bean.indexType,
                    bean.prizeCoin.toString(),
                    bean.userIndexId,
                    bean.indexUrl
                )
            )
        }
        requireView().findViewById<WaterView>(R.id.water_view).setDatas(waterList)
        requireView().findViewById<WaterView>(R.id.water_view).setmClickListener { position, water, view ->
            if (waterList.size == 0) return@setmClickListener
            // The type compared below is read from the item's number field.
            val item = waterList[position]
            val indexType: String = item.number
            userIndexId = item.userIndexId
            val indexUrl = waterList[position].indexUrl
            // INDEX_GOLD reports the reward right away and plays the collect animation
            // immediately.
            if (indexType == "INDEX_GOLD") {
                activityType = indexType
                presenter.callbackAdver(indexType, userIndexId)
                requireView().findViewById<WaterView>(R.id.water_view).collectAnimator(view, true)
            } else if (indexType == "INDEX_VIDEO") {
                activityType = indexType
                mView=view
                GetBigCoinFragment.newInstance().show(childFragmentManager, userIndexId)
            } else if (indexType == "UP_APPLY") {
                startActivity(Intent(activity, ZqdktzActivity::class.java))
                activityType = "INDEX_ACTIVITY"
                presenter.callbackAdver("INDEX_ACTIVITY", userIndexId)
                requireView().findViewById<WaterView>(R.id.water_view).collectAnimator(view, true)
            } else {
                // Any other type opens its indexUrl in CommonWebActivity and is also reported as
                // INDEX_ACTIVITY.
                activityType = "INDEX_ACTIVITY"
                activity?.let { CommonWebActivity.loadUrl(it, indexUrl, "", true) }
                presenter.callbackAdver("INDEX_ACTIVITY", userIndexId)
                requireView().findViewById<WaterView>(R.id.water_view).collectAnimator(view, true)
            }
        }
    }

    override fun setUserCityByUserId(data: List<CityManagerListBean>) {

    }

    /**
     * Answers this page's callbackAdver. When activityType is not INDEX_ACTIVITY, the reward
     * dialog tag joins the two values with @, so INDEX_GOLD and 42 give INDEX_GOLD@42. GetQiPao is
     * posted every time, and onEvent reloads the bubbles on it.
     */
    override fun setCallbackAdver(rewardType: String) {
        if (activityType != "INDEX_ACTIVITY") {
            GetCoinBuffFragment.newInstance().show(childFragmentManager, rewardType+"@"+userIndexId)
        }
        RxBusTools.getDefault().post(EventMap.GetQiPao())
    }

    override fun showErrorMsg(msg: String) {
        // An invalid token clears the stored token and resets the headers, with no message shown.
        // Every other error becomes a toast, but only while an activity is attached.
        if (msg == CONSTANT_KEY.TOKEN_INVALID) {
            SPUtils.put("user_token", "")
            HttpConfig.setHeaders(
                mutableMapOf(
                    "user_token" to SPUtils.getString("user_token"),
                    "warpWeft" to SPUtils.getString("xy")
                )
            )
        } else {
            activity?.let { ToastUtils.showError(it, msg) }
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun isHasBus(): Boolean {
        return true
    }

    /**
     * Replays the weather animation each time the page becomes visible, once weather has loaded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && mWeatherBean!=null)
        RxBusTools.getDefault().post(EventMap.ShowWeatherAnim(mWeatherBean!!))
    }

    /**
     * Login, GetQiPao and RefreshCoinEvent all reload the bubbles. BigCoinEvent first plays the
     * collect animation on the view kept from the video bubble click.
     */
    override fun onEvent(event: EventMap.BaseEvent) {
        if (event is EventMap.LoginEvent) {
            presenter.findUserIndexList()
        }
        if (event is EventMap.GetQiPao) {
            presenter.findUserIndexList()
        }
        if (event is EventMap.BigCoinEvent) {
            // The try absorbs the error when mView was never assigned or the fragment has no view,
            // so the bubble reload below still runs.
            try {
                requireView().findViewById<WaterView>(R.id.water_view).collectAnimator(mView, true)
            }catch (e:Exception){}
            presenter.findUserIndexList()
        }
        if (event is EventMap.RefreshCoinEvent) {
            presenter.findUserIndexList()
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment WeatherItemFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WeatherItemFragment().apply {
                // initData reads these values back under the keys warpWeft and address.
                arguments = Bundle().apply {
                    putString("warpWeft", param1)
                    putString("address", param2)
                }
            }
    }
}
