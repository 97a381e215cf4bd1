/*
 * Shares the calendar presenter but only requests today's almanac data when initialised. Every
 * view callback, including setDateCalendar and setFindAdverSetting, has an empty body, so
 * responses from the presenter change nothing on this screen.
 */
package com.pelvino.weather.module.calendar

import com.pelvino.weather.R
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.module.login.CalendarContract
import com.pelvino.weather.module.login.CalendarPresenter
import com.pelvino.weather.util.KKDateUtil
import com.bralaro.eight.base.BaseMvpActivity

class CalendarInfoActivity :BaseMvpActivity<CalendarContract.IPresenter>(), CalendarContract.IView {
    override fun registerPresenter(): Class<out CalendarContract.IPresenter> = CalendarPresenter::class.java

    override fun initData() {
        // Today's date in the yyyy-MM-dd form, the same one CalendarFragment sends on start.
        presenter.getByDate(KKDateUtil.getCurrentDate("yyyy-MM-dd"))
    }

    override fun getLayoutId(): Int = R.layout.activity_calendar_info

    override fun setFindAdverSetting(data: AdverBean) {

    }

    override fun setDateCalendar(data: CalendarInfo) {

    }
    override fun showErrorMsg(msg: String) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }


}
