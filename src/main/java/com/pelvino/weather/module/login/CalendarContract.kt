/*
 * Pairs two presenter requests with their view callbacks: getByDate answers through
 * setDateCalendar with a CalendarInfo, and findAdverSetting answers through setFindAdverSetting
 * with an AdverBean.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.CalendarInfo
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface CalendarContract {
    interface IView : IBaseLoading {


        fun setDateCalendar(data : CalendarInfo)

        fun setFindAdverSetting(data : AdverBean)
    }

    interface IPresenter : IPresenterContract {

        fun findAdverSetting(rewardType: String)

        fun getByDate(dateStr : String)
    }
}
