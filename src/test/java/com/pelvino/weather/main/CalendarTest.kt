/*
 * Checks the calendar tab that the weather page opens, and CalendarInfoActivity, against the
 * almanac the server returns for a date. The tab test first waits for the tab bar and the weather
 * page, then moves the chosen date in three ways: the date-picker dialog, a tap on a day of the
 * calendar view, and the back-to-today button. After each move it waits until the lunar-date label
 * changes, and then checks the date label. asked() tells from the server's received log whether
 * the almanac for a date was requested.
 */
package com.pelvino.weather.main

import android.widget.*
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.haibin.calendarview.CalendarView
import com.pelvino.weather.R
import com.pelvino.weather.module.calendar.*
import com.pelvino.weather.module.weather.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.*
import java.time.LocalDate

/** Job 6: the calendar tab, reached from the weather page: its almanac, moved by the date picker, the calendar view and "today"; CalendarInfoActivity. */
@RunWith(RobolectricTestRunner::class)
class CalendarTest : Screens() {

    /**
     * ISO form such as 2024-02-10; the calendar's date label and the request's dateStr both use
     * it, so both compare directly with it.
     */
    private val today = LocalDate.now().toString()

    private fun asked(date: String) = server.received.any { it.path == "api/calendar/getByDate" && it.param("dateStr") == date }

    @Test
    fun calendarTabShowsTheChosenDaysAlmanac() {
        val main = main()
        val page = fragment(main, WeatherItemFragment::class.java).requireView()
        until { main.findViewById<BottomNavigationView>(R.id.navigation)!!.menu.size() == 5 }
        click(page, R.id.ll_rili)
        until { main.findViewById<ViewPager>(R.id.vp_main)!!.currentItem == 1 }
        val cal = fragment(main, CalendarFragment::class.java).requireView()
        // Waits both for the almanac text to load and for the request for today, so the checks
        // below see the answer to today's date.
        until { text(cal, R.id.tv_yi).startsWith("【宜】") && asked(today) }
        assertEquals(today, text(cal, R.id.tv_year))
        // The back-to-today button only shows while another date is chosen.
        assertFalse(shown(cal, R.id.fl_current))
        // the weather page builds today's lunar date from its string arrays: it must read as the almanac's
        assertEquals(text(cal, R.id.tv_nongli_str), text(page, R.id.tv_nongli))

        click(cal, R.id.ll_sel_date)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // Sets the dialog's number pickers in layout order as year, month and day, giving
        // 2024-02-10.
        views(picker, NumberPicker::class.java).zip(listOf(2024, 2, 10)).forEach { (p, v) -> p.value = v }
        views(picker, TextView::class.java).first { it.text == "确定" }.performClick()
        // 2024-02-10 falls on the first day of the first lunar month, so the label must read 正月初一
        // once that day's almanac arrives.
        until { text(cal, R.id.tv_nongli_str) == "正月初一" }
        assertEquals("2024-02-10", text(cal, R.id.tv_year))
        assertTrue(text(cal, R.id.tv_data_desc).let { it.startsWith("水瓶座 甲辰年") && it.endsWith("【龙】") })
        assertTrue(shown(cal, R.id.fl_current))

        // Day cells render their label as the day number followed by a newline and more text, so
        // "15\n" finds the 15th of the month shown.
        views(cal.findViewById<CalendarView>(R.id.calendarView)!!, TextView::class.java).first { it.text.startsWith("15\n") }.performClick()
        // The 15th is five days after the 10th, so the lunar day moves from 初一 to 初六.
        until { text(cal, R.id.tv_nongli_str) == "正月初六" }
        assertEquals("2024-02-15", text(cal, R.id.tv_year))

        click(cal, R.id.fl_current)
        // The back-to-today button sets the date at once, without waiting for a reply, and then
        // hides itself again.
        assertEquals(today, text(cal, R.id.tv_year))
        assertFalse(shown(cal, R.id.fl_current))
    }

    @Test
    fun calendarInfoAsksForTodaysAlmanac() {
        open(CalendarInfoActivity::class.java)
        until { asked(today) }
    }
}
