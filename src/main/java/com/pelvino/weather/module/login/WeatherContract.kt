/*
 * Contract for a weather screen's view and presenter. The view's setters take typed results: a
 * HomeWeatherBean, lists of WeatherBubbleBean and CityManagerListBean, and a CalendarInfo.
 * setCallbackAdver takes only a rewardType string.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.domin.CityManagerListBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.WeatherBubbleBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface WeatherContract {
    interface IView : IBaseLoading {
        fun setWeather4Universal(data: HomeWeatherBean)
        fun setFindUserIndexList(data: List<WeatherBubbleBean>)
        fun setUserCityByUserId(data: List<CityManagerListBean>)
        fun setCallbackAdver(rewardType: String)
        fun setDateCalendar(data: CalendarInfo)
    }

    interface IPresenter : IPresenterContract {
        fun findUserIndexList()
        fun queryWeather4Universal(warpWeft: String)
        fun findUserCityByUserId()
        /**
         * Takes userIndexId along with rewardType, but the view's setCallbackAdver receives only
         * the rewardType.
         */
        fun callbackAdver(rewardType: String, userIndexId: String)
        fun getByDate(dateStr:String)
    }
}
