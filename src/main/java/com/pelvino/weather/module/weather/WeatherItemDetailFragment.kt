/*
 * Shows one day's weather detail and that day's almanac entries. initData fills the weather views
 * straight from the fragment arguments and asks the presenter for the calendar record of the date
 * argument. The presenter answers through setDateCalendar, which fills the lunar date and the yi
 * and ji lists. initData looks views up through requireView, so it needs the fragment's view to
 * exist.
 */
package com.pelvino.weather.module.weather

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.module.login.CalendarContract
import com.pelvino.weather.module.login.CalendarPresenter
import com.bralaro.eight.base.BaseMvpFragment

private const val ARG_PARAM1 = "date"
private const val ARG_PARAM2 = "data"

/**
 * Use the [WeatherItemDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WeatherItemDetailFragment : BaseMvpFragment<CalendarContract.IPresenter>(),CalendarContract.IView {
    private var param1: String? = null
    private var param2: String? = null




    override fun initData() {
        arguments?.let {
            param1 = it.getString( "date")
            param1 = it.getString( "date")
            // param1 is nullable, so toString turns a missing date into the text null rather than
            // throwing.
            presenter.getByDate(param1.toString())


            // Each view below takes its value directly from a bundle key. getString gives null for
            // an absent key, which leaves that TextView empty.
            var tvWeatherPic=requireView().findViewById<ImageView>(R.id.tv_today_weather_pic)
            tvWeatherPic.setImageResource(it.getInt("weatherPic"))

            var tvTemperature=requireView().findViewById<TextView>(R.id.tv_today_temperature)
            tvTemperature.text= it.getString("temperature")

            var tvInfo=requireView().findViewById<TextView>(R.id.tv_today_info)
            tvInfo.text= it.getString("info")

            var tvZiwaiIine=requireView().findViewById<TextView>(R.id.tv_today_ziwaixian)
            tvZiwaiIine.text= it.getString("ziwaixian")

            var tvShidu=requireView().findViewById<TextView>(R.id.tv_today_shidu)
            tvShidu.text= it.getString("shidu")

            var tvShiQiya=requireView().findViewById<TextView>(R.id.tv_today_qiya)
            tvShiQiya.text= it.getString("qiya")

            var tvShiFengxiang=requireView().findViewById<TextView>(R.id.tv_today_fengli)
            tvShiFengxiang.text= it.getString("fengxiang")

            var tvJinRiluo=requireView().findViewById<TextView>(R.id.tv_today_riluo)
            tvJinRiluo?.text= it.getString("richu")

            var tvJinRichu=requireView().findViewById<TextView>(R.id.tv_today_richu)
            tvJinRichu.text= it.getString("riluo")

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather_item_detail_activity
    }

    override fun registerPresenter(): Class<out CalendarContract.IPresenter>? {
        return CalendarPresenter::class.java
    }

    override fun initView() {

    }

    /**
     * The presenter calls this with the record requested in initData. The lunar label joins
     * lunarmonth and lunarday with no separator. suici must hold at least one entry, because index
     * 0 is read.
     */
    override fun setDateCalendar(data: CalendarInfo) {

            var tvNongli=requireView().findViewById<TextView>(R.id.tv_today_nongli)
            tvNongli.text=data.lunarmonth+data.lunarday

            var tvNongliStr=requireView().findViewById<TextView>(R.id.tv_today_nongli_str)
            tvNongliStr.text="农历"+data.huangli.suici[0]

            var tvYi=requireView().findViewById<TextView>(R.id.tv_today_yi)
            // Each yi entry is followed by one space, so entries a and b give "a b " with a
            // trailing space. An empty list leaves the view blank.
            var strYi= StringBuffer("")
            for (v in data.huangli.yi) {
                strYi.append(v)
                strYi.append(" ")
            }
            tvYi.text=strYi

            var tvJi=requireView().findViewById<TextView>(R.id.tv_today_ji)
            // The ji text is built the same way as the yi text.
            var strJi= StringBuffer("")
            for (v in data.huangli.ji) {
                strJi.append(v)
                strJi.append(" ")
            }
            tvJi.text=strJi
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    override fun setFindAdverSetting(data: AdverBean) {

    }

    override fun showErrorMsg(msg: String) {
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment WeatherItemDetailFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2:String) =
            WeatherItemDetailFragment().apply {
                // Only date and data are stored; initData reads date for the calendar query.
                arguments = Bundle().apply {
                    putString( "date", param1)
                    putString( "data", param2)
                }
            }
    }
}
