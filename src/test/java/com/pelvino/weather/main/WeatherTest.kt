/*
 * Tests the located city's weather page and the coin bubbles on it. The page tests open the main
 * screen, find the weather fragment nested inside it, and follow its rows to the day-detail and
 * video screens. The wind test checks the grade on three shapes of wind data. The bubble tests log
 * a user in, tap one of the page's five bubbles, and follow the reward dialogs it opens. The
 * server then credits coins to that user, and the bubble leaves the page.
 */
package com.pelvino.weather.main

import android.widget.*
import com.google.android.material.tabs.TabLayout
import com.pelvino.weather.R
import com.pelvino.weather.domin.*
import com.pelvino.weather.module.weather.*
import com.pelvino.weather.module.welfare.*
import com.pelvino.weather.waterview.widget.WaterView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.host.Host

/** Job 3 (the located city's weather page, day detail, video) and job 5 (coin bubbles). */
@RunWith(RobolectricTestRunner::class)
class WeatherTest : Screens() {

    @Test
    fun locatedCityPageShowsWeatherAndOpensDayDetailAndVideo() {
        val main = main()
        val page = fragment(main, WeatherItemFragment::class.java).requireView()
        assertEquals("天河区 天河路", text(root(main), R.id.tv_city_show))
        // The located city's weather is requested with its coordinates as longitude,latitude.
        assertEquals("113.3612,23.1247", server.last("api/weather/queryWeather4Universal")!!.param("warpWeft"))
        assertEquals("27°", text(page, R.id.tv_now_temperature))
        val detail = tapOpen(page, R.id.ll_today_weather, WeatherDetailActivity::class.java)
        assertEquals("天河区 天河路", text(root(detail), R.id.tv_title))
        // The detail screen has one tab per forecast day, 15 in all.
        assertEquals(15, detail.findViewById<TabLayout>(R.id.tab_wx)!!.tabCount)
        val video = tapOpen(page, R.id.fl_weather_video, WeatherVideoActivity::class.java)
        val player = views(root(video), VideoView::class.java).single()
        // The video screen plays the address given in the server's weather template.
        assertEquals(server.seed("weather.template").asJsonObject.get("videoUrl").asString, shadowOf(player).videoURIString)
    }

    @Test
    fun windOnABandsLowEdgeOrBetweenBandsGetsThatBandsGrade() {
        assertEquals("2级", getShowWindSpeed("6"))
        assertEquals("2级", WindX("2024-01-01T06:00+08:00", "90", "5.5").showWindSpeed)
        assertEquals("3级", Wind(AvgX("90", "12"), "2024-01-01T00:00+08:00", MaxX("90", "12"), MinX("90", "12")).showWindSpeed)
    }

    /** Taps bubble [i] of the located city's page (bubbles: gold 20, gold 30, video 100, ...). */
    private fun tapBubble(i: Int): Pair<WaterView, WeatherItemFragment> {
        val page = fragment(main(), WeatherItemFragment::class.java)
        val water = page.requireView().findViewById<WaterView>(R.id.water_view)!!
        // The page shows five bubbles once its reward setup arrives; taking one leaves four.
        until { water.childCount == 5 }
        water.getChildAt(i).performClick()
        return water to page
    }

    @Test
    fun goldBubbleGrantsItsCoinsAndDoublesThemThroughTheRewardAd() {
        val me = Host.loggedIn(server)
        val (water, page) = tapBubble(0)
        val buff = fragment(page.requireActivity(), GetCoinBuffFragment::class.java)
        // The dialog's tag joins the reward type, the coin amount and the bubble's ui key with
        // "@".
        assertEquals("INDEX_GOLD@20@ui1", buff.tag)
        assertEquals("20", text(buff.requireView(), R.id.tv_prizeCoin))
        until { water.childCount == 4 }
        // Doubling goes through the reward ad; afterwards the shown prize becomes 40 and the
        // server has sent INDEX_GOLD_DOUBLE.
        click(buff.requireView(), R.id.btn_fanbei)
        until { text(buff.requireView(), R.id.tv_prizeCoin) == "40" }
        assertEquals("INDEX_GOLD_DOUBLE", server.last("rewardType")!!.param("rewardType"))
        // 20 from the bubble plus 20 more from doubling gives the user 40 coins.
        assertEquals(40, me.coins)
    }

    @Test
    fun videoBubblePlaysTheRewardAdThenShowsTheGrantedCoins() {
        val me = Host.loggedIn(server)
        val (water, page) = tapBubble(2)
        val big = fragment(page.requireActivity(), GetBigCoinFragment::class.java)
        assertEquals("ui3", big.tag)
        click(big.requireView(), R.id.btn_view_video)
        val coin = fragment(page.requireActivity(), GetCoinFragment::class.java)
        // The coin dialog is shown by the weather fragment, not by the page or the activity.
        assertTrue(coin.parentFragment is WeatherFragment)
        assertEquals("INDEX_VIDEO@100", coin.tag)
        assertEquals("100", text(coin.requireView(), R.id.tv_prizeCoin))
        // The user gets the full 100 coins of the video bubble once the ad has played.
        assertEquals(100, me.coins)
        until { water.childCount == 4 }
    }
}
