package com.pelvino.weather.module.weather

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.pelvino.weather.R
import com.pelvino.weather.domin.ResultBean
import com.pelvino.weather.module.login.WeatherItemContract
import com.pelvino.weather.module.login.WeatherItemPresenter
import com.bralaro.eight.base.BaseMvpFragment

private const val ARG_PARAM1 = "warpWeft"
private const val ARG_PARAM2 = "address"

class WeatherItemFragment : BaseMvpFragment<WeatherItemContract.IPresenter>(), WeatherItemContract.IView ,
    View.OnClickListener{
    private var param1: String? = null
    private var param2: String? = null



    /**
     * If the arguments lack either key, null is passed on to getWeather. The result arrives in
     * setWeather.
     */
    override fun initData() {
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            presenter.getWeather(param1,param2)

        }

    }

    override fun provideLayoutId(): Int {
        return R.layout.fragment_weather_item
    }

    override fun initView() {

    }

    override fun onClick(v: View?) {

    }

    override fun registerPresenter(): Class<out WeatherItemContract.IPresenter>? {
        return WeatherItemPresenter::class.java
    }

    /**
     * Needs a live view. Besides REQUIRE_TODAY_SHOW, each !! here throws if that field is missing,
     * and ziwaixian needs at least two entries because index 1 is read.
     */
    override fun setWeather(data: ResultBean?) {


        var tvToday=requireView().findViewById<TextView>(R.id.tv_today_tem_l)
        tvToday.text= REQUIRE_TODAY_SHOW!!
        var tvTemEnome=requireView().findViewById<TextView>(R.id.tv_today_tem)
        // Kotlin's String?.plus turns a null temperature into the text "null ℃" instead of
        // throwing.
        tvTemEnome.text = data?.result?.realtime?.temperature + " ℃"

        var tvWeatherPic=requireView().findViewById<AppCompatImageView>(R.id.tv_today_weather_pic)
        tvWeatherPic.setImageResource(getWeatherPic(data?.result?.realtime?.info))

        var tvTemETemperature=requireView().findViewById<TextView>(R.id.tv_today_cloudrain)
        // This is the first !! on result. Once it passes, the later lines can use data.result
        // directly, through a smart cast.
        tvTemETemperature.text = "降雨率  "+ data?.result!!.life.info.ziwaixian[1]+"%"

        var tvTime=requireView().findViewById<TextView>(R.id.tv_today_time_l)
        tvTime.text="更新时间"
        var tvNowTime=requireView().findViewById<TextView>(R.id.tv_today_now_time)
        tvNowTime.text= AppUtils.getData()

        // Today Item
        var toDayTv = requireView().findViewById<TextView>(R.id.tv_today_day)
        // REQUIRE_DATE must have at least 4 characters, or substring throws. For example, "0830"
        // becomes ", 08:30".
        toDayTv.text= ", "+REQUIRE_DATE.substring(0,2) +":"+REQUIRE_DATE.substring(2,4)

        var toDayTem = requireView().findViewById<TextView>(R.id.tv_day_today)
        toDayTem.text=data.result.temToday!!

        var toDayPic = requireView().findViewById<AppCompatImageView>(R.id.tv_today_item_pic)
        toDayPic.setImageResource(AppUtils.getWeatherIco(data.result.realtime!!.info!!))

        // Tomorrow Item
        var tomorrowTv = requireView().findViewById<TextView>(R.id.tv_tomorrow_day)
        tomorrowTv.text="明天"+ ", "+REQUIRE_DATE.substring(0,2) +":"+REQUIRE_DATE.substring(2,4)
        var tomorrowTem = requireView().findViewById<TextView>(R.id.tv_day_tomorrow)
        tomorrowTem.text=data.result.temToday!!
        var tomorrowPic = requireView().findViewById<AppCompatImageView>(R.id.tv_tomorrow_item_pic)
        tomorrowPic.setImageResource(AppUtils.getWeatherIco(data.result.futureTomorrow!!.day!!.weather!!))


        // Seven Item
        var sevenTv = requireView().findViewById<TextView>(R.id.tv_seven_day)
        sevenTv.text="七天"+ ", "+REQUIRE_DATE.substring(0,2) +":"+REQUIRE_DATE.substring(2,4)
        var sevenTem = requireView().findViewById<TextView>(R.id.tv_day_seven)
        sevenTem.text=data.result.temToday!!
        var sevenPic = requireView().findViewById<AppCompatImageView>(R.id.tv_seven_item_pic)
        sevenPic.setImageResource(AppUtils.getWeatherIco(data.result.futureTomorrow!!.day!!.weather!!))

        // Future days
        var rvManyDays=requireView().findViewById<RecyclerView>(R.id.rv_many_days)
        // Horizontal list of the future-day cards.
        rvManyDays.layoutManager= LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false)
        var strs =  mutableListOf<MultiItemEntity>()
        // 设置分割线
        rvManyDays.addItemDecoration(MyRecViewUtils.setItemDecorationColor(0,3,Color.parseColor("#606D84")))
        // 配置适配器
        var sevenAdapter= SevenAdapter(strs)
        // One card per future entry, and the date fills both the first and second fields. An empty
        // future list leaves the adapter with no items.
        data.result.future.forEach {
            val  s : CustomExpandableItem =
                CustomExpandableItem(
                    it.date!!,it.date,it.temperature!!,AppUtils.getWeatherIco(it.weather!!)!!)
            strs.add(s)
        }
        // Replaces whatever list the adapter held with the freshly built one.
        sevenAdapter.setNewData(strs)
        rvManyDays.adapter=sevenAdapter

        var tvDetail=requireView().findViewById<TextView>(R.id.iv_today_item_info)
        // ziwaixian[1] is read again, so the same two-entry minimum applies.
        tvDetail.text = AppUtils.getWeatherVoice(data.result.realtime!!.info!!)+"  降雨率  "+ data?.result!!.life.info.ziwaixian[1]+"%"

    }

    override fun showLoading() {

    }

    override fun hideLoading() {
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
         * @return A new instance of fragment WeatherItemFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WeatherItemFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

}
