/*
 * Covers the city screens: the manager lists the saved cities, the add screen adds one through a
 * hot city, a search or the province, city and county pages, and the edit screen deletes one. Each
 * addition is confirmed on two sides at once: the main screen's weather pager and the manager's
 * list must reach the same count, which count() waits for. saved() reads the cities stored through
 * LitePal, with the located city first. The last test fills the store to its limit and checks that
 * one more city is refused without any weather request.
 */
package com.pelvino.weather.main

import android.app.Activity
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelvino.weather.R
import com.pelvino.weather.db.city
import com.pelvino.weather.module.city.*
import com.pelvino.weather.module.main.MainActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.*
import stub.server.WeatherRoutes

/** Job 4: CityManager lists the saved cities; AddCity adds one (hot city, search, province → city → county); EditCity deletes. */
@RunWith(RobolectricTestRunner::class)
class CityTest : Screens() {

    /** Taps the row of [list] in [screen] showing [name], once loaded. */
    private fun tap(screen: Activity, list: Int, name: String) {
        val rv = screen.findViewById<RecyclerView>(list)!!
        var row: View? = null
        // Only rows already laid out as children are searched, so the wanted row must be on
        // screen; the wait repeats until it loads.
        until(name) { row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { text(it, R.id.tv_show_address) == name }; row != null }
        row!!.performClick()
    }

    private fun search(screen: Activity, key: String) = screen.findViewById<EditText>(R.id.edt_city_name)!!.setText(key)

    /** Waits for [n] weather pages in [main] and [n] rows in [list]. */
    private fun count(main: MainActivity, list: Activity, n: Int) = until {
        main.findViewById<ViewPager>(R.id.vp_weather)!!.adapter?.count == n && list.findViewById<RecyclerView>(R.id.rl_addr)!!.childCount == n
    }

    /**
     * Sorting on isLocation descending puts the located city first, so the lists compared below
     * have a fixed order.
     */
    private fun saved() = LitePal.order("isLocation desc").find(city::class.java).map { it.address }

    @Test
    fun hotCityAddsAPageAndEditCityDeletesIt() {
        val main = main()
        val manager = tapOpen(root(main), R.id.tv_city_manager, CityManagerActivity::class.java)
        val add = tapOpen(root(manager), R.id.btn_add_city, AddCityActivity::class.java)
        tap(add, R.id.rl_hot_city, "福田区")
        count(main, manager, 2)
        // Adding a city closes the add screen itself.
        assertTrue(add.isFinishing)
        // The new city's weather is requested with its coordinates joined as longitude,latitude.
        assertEquals("114.0559,22.5415", server.last("api/weather/queryWeather4Universal")!!.param("warpWeft"))
        main.findViewById<ViewPager>(R.id.vp_weather)!!.currentItem = 1
        assertEquals("福田区", text(root(main), R.id.tv_city_show))
        val edit = tapOpen(root(manager), R.id.btn_edit_city, EditCityActivity::class.java)
        count(main, edit, 2)
        // Row 1 is the added city; row 0 is the located one.
        click(edit.findViewById<RecyclerView>(R.id.rl_addr)!!.getChildAt(1), R.id.img_del)
        count(main, manager, 1)
        assertEquals(listOf("天河区 天河路"), saved())
    }

    @Test
    fun searchAndProvinceCityCountyEachAddACity() {
        val main = main()
        val manager = tapOpen(root(main), R.id.tv_city_manager, CityManagerActivity::class.java)
        val find = tapOpen(root(manager), R.id.ll_search_city, AddCityActivity::class.java)
        search(find, "西湖")
        tap(find, R.id.rl_search_city, "西湖区")
        count(main, manager, 2)
        val add = tapOpen(root(manager), R.id.btn_add_city, AddCityActivity::class.java)
        tap(add, R.id.rl_sel_city, "江苏省")
        val cities = next(SelectCityActivity::class.java)
        tap(cities, R.id.rl_sel_city, "苏州市")
        val counties = next(SelectCountyActivity::class.java)
        tap(counties, R.id.rl_sel_city, "姑苏区")
        count(main, manager, 3)
        assertTrue(add.isFinishing && cities.isFinishing && counties.isFinishing)
        assertEquals(listOf("天河区 天河路", "西湖区", "姑苏区"), saved())
    }

    @Test
    fun noMatchShowsTheEmptyViewClearingShowsTheListsAndAnEleventhCityIsRefused() {
        val main = main()
        val weather = WeatherRoutes.weather(server, 120.0, 30.0).toString()
        // With the located city these nine make ten stored cities, which is where adding stops.
        for (i in 1..9) city("城市$i", "120.0", "30.0", weather, false).save()
        val manager = tapOpen(root(main), R.id.tv_city_manager, CityManagerActivity::class.java)
        val add = tapOpen(root(manager), R.id.btn_add_city, AddCityActivity::class.java)
        search(add, "无此地")
        // A search with no match hides the result list and shows the empty view.
        until { shown(root(add), R.id.ll_empty_view) && !shown(root(add), R.id.rl_search_city) }
        search(add, "")
        // Clearing the field goes back to the hot-city and province lists and hides the search
        // results.
        assertTrue(shown(root(add), R.id.ll_content) && !shown(root(add), R.id.ll_search_content))
        search(add, "福田")
        tap(add, R.id.rl_search_city, "福田区")
        // The city is refused with a toast, so the store stays at ten cities.
        until { ShadowToast.getTextOfLatestToast() == "最多只能添加9个城市！" }
        assertEquals(10, saved().size)
        // No weather request carried this city's coordinates, so the refusal came before any
        // fetch.
        assertTrue(server.received.none { it.param("warpWeft") == "114.0559,22.5415" })
    }
}
