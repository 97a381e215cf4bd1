/*
 * Shows a month calendar with the selected day's almanac details and one feed ad. When a day is
 * chosen on the calendar, its date string goes into the header, the back-to-today button is shown
 * or hidden, and the presenter is asked for that day's data. The presenter answers through
 * setDateCalendar, which fills in the lunar date, suici, yi and ji texts. initData loads today's
 * data and the "CALENDAR" ad settings. setFindAdverSetting then requests one express ad, binds its
 * listeners, renders it and places the rendered view in express_container.
 */
package com.pelvino.weather.module.calendar

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pelvino.weather.R
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.module.login.CalendarContract
import com.pelvino.weather.module.login.CalendarPresenter
import com.pelvino.weather.util.KKDateUtil
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseMvpFragment
import com.bralaro.eight.http.HttpClientUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CalendarFragment :BaseMvpFragment<CalendarContract.IPresenter>(), CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener ,CalendarContract.IView{
    override fun getLayoutId(): Int = R.layout.fragment_calendar

    /**
     * Pushes the toolbar below the status bar by setting its top margin to the status-bar height;
     * the cast requires the toolbar's parent to be a LinearLayout.
     */
    override fun initView() {
        val rlHead:RelativeLayout =  requireView().findViewById(R.id.rl_tool)
        val params =  rlHead.layoutParams as LinearLayout.LayoutParams
        params.topMargin = QMUIStatusBarHelper.getStatusbarHeight(activity)
        requireView().findViewById<RelativeLayout>(R.id.rl_tool).layoutParams = params

        requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(this)


        requireView().findViewById<LinearLayout>(R.id.ll_sel_date).setOnClickListener {
            // The picker shows only the year, month and day wheels (the first three flags are
            // true), with five rows visible, and writes the chosen date into the header itself.
            val pvCustomLunar = TimePickerBuilder(activity, OnTimeSelectListener { date, v ->
                val stringByFormat = KKDateUtil.getStringByFormat(date, "yyyy-MM-dd")
                requireView().findViewById<TextView>(R.id.tv_year).text = stringByFormat
                // Splitting the yyyy-MM-dd string gives year, month and day in that order; toInt
                // drops the zero padding, so "05" becomes 5.
                val split = stringByFormat.split("-")
                requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(split[0].toInt(),split[1].toInt(),split[2].toInt())
            }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setItemVisibleCount(5)
                .build()

            pvCustomLunar.show()
        }

        // The visibility of this back-to-today button is set in onCalendarSelect.
        requireView().findViewById<FrameLayout>(R.id.fl_current).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
        }

    }

    override fun initData() {
        // The header and the first presenter request use the same yyyy-MM-dd string for today.
        requireView().findViewById<android.widget.TextView>(R.id.tv_year).text = KKDateUtil.getCurrentDate("yyyy-MM-dd")
        presenter.getByDate(KKDateUtil.getCurrentDate("yyyy-MM-dd"))

        // The same "CALENDAR" key is sent with the click report in bindAdListener.
        presenter.findAdverSetting("CALENDAR")
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // Month and day are zero-padded so the string can equal KKDateUtil's yyyy-MM-dd form; for
        // example, month 3 and day 7 become "03" and "07". When it matches today, the
        // back-to-today button is hidden.
        val strDate = calendar?.year.toString() + "-" + String.format("%02d",calendar?.month) + "-" + String.format("%02d",calendar?.day)
        if (strDate == KKDateUtil.getCurrentDate("yyyy-MM-dd")){
            requireView().findViewById<FrameLayout>(R.id.fl_current).visibility = View.GONE
        }else{
            requireView().findViewById<FrameLayout>(R.id.fl_current).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tv_year).text = strDate
        presenter.getByDate(strDate)
    }
    /**
     * 设置日历插件数据
     */
    @SuppressLint("SetTextI18n")
    override fun setDateCalendar(data: CalendarInfo) {
        // Each list is joined with a space after every entry, so the yi, ji and suici texts end
        // with a trailing space.
        requireView().findViewById<TextView>(R.id.tv_nongli_str).text = data.lunarmonth + data.lunarday
        val suici = data.huangli.suici
        val suiciStr = StringBuffer("")
        suici.forEach {
            suiciStr.append(it)
            suiciStr.append(" ")
        }
        // The description reads as the star, the suici entries, and then the shengxiao inside 【】.
        requireView().findViewById<TextView>(R.id.tv_data_desc).text = data.star + " " + suiciStr.toString() + "【" + data.shengxiao + "】"

        val yi = data.huangli.yi
        val yiStr = StringBuffer("")
        yi.forEach {
            yiStr.append(it)
            yiStr.append(" ")
        }
        val ji = data.huangli.ji
        val jiStr = StringBuffer("")
        ji.forEach {
            jiStr.append(it)
            jiStr.append(" ")
        }
        requireView().findViewById<TextView>(R.id.tv_yi).text = "【宜】$yiStr"
        requireView().findViewById<TextView>(R.id.tv_ji).text = "【忌】$jiStr"

    }

    override fun setFindAdverSetting(data: AdverBean) {
        viewVideo(data)
    }
    /**
     * 信息流广告
     */
    private fun viewVideo(data: AdverBean) {
        // The ad is requested at the full display width, with 0 passed as the height.
        val wm = activity?.windowManager
        val width = wm?.defaultDisplay?.width
        val adSlot = AdSlot.Builder() //the code is the ad slot code
            .setCodeId(data.codeBit)
            .setSupportDeepLink(true)
            .setAdCount(1) //Number of advertisements requested
            .setExpressViewAcceptedSize(width!!.toFloat(), 0f)
            .setImageAcceptedSize(640, 320)
            .build()
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener{
            override fun onError(code: Int, message: String?) {
                LogUtils.e("Callback --> onError: $code, $message")
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>) {
                // An empty list returns before mTTAd is set. Otherwise only the first ad is kept,
                // and its listeners are bound before render() so the render callbacks reach them.
                if (ads.size ==0){
                    return
                }
                mTTAd = ads[0]
                bindAdListener(mTTAd)
                mTTAd.render()
            }

        })
    }

    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object :TTNativeExpressAd.ExpressAdInteractionListener{
            override fun onAdClicked(view: View, type: Int) {
                LogUtils.e("广告被点击")
                // Before reporting the click, the shared HTTP headers are set from the stored
                // "user_token" and "xy" values; the report's result and error are both ignored.
                HttpConfig.setHeaders(mapOf("user_token" to SPUtils.getString("user_token"), "warpWeft" to SPUtils.getString("xy")))


                HttpClientUtils.Builder.coomonHttp.callbackAdver("CALENDAR","").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {  }, Consumer {  })
            }

            override fun onAdShow(view: View, type: Int) {
                LogUtils.e("广告展示")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                LogUtils.e("$msg code:$code")

            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                LogUtils.e("广告渲染成功")
                // Removes any previous views from the container so that only the newly rendered ad
                // view is shown.
                requireView().findViewById<FrameLayout>(R.id.express_container).removeAllViews()
                requireView().findViewById<FrameLayout>(R.id.express_container).addView(view)
            }

        })

        ad.setDislikeCallback(activity,object :TTAdDislike.DislikeInteractionCallback{
            override fun onRefuse() {

            }

            override fun onCancel() {

            }

            // Picking a dislike reason removes the ad view from the container.
            override fun onSelected(position: Int, value: String) {
                requireView().findViewById<FrameLayout>(R.id.express_container).removeAllViews()
            }

        })
    }
    /**
     * Holds the loaded ad; it is assigned only in onNativeExpressAdLoad.
     */
    private lateinit var mTTAd: TTNativeExpressAd
    override fun showLoading() {

    }

    override fun onYearChange(year: Int) {
    }

    override fun registerPresenter(): Class<out CalendarContract.IPresenter> = CalendarPresenter::class.java

    override fun showErrorMsg(msg: String) {

    }

    override fun hideLoading() {
    }
}
