/*
 * Robolectric tests cover app start and app update. Location permission leads either to the splash
 * and main screen or to a dialog asking again. Server-driven tabs map to ViewPager pages, and the
 * update dialog downloads a package and hands it to the installer. Each test opens a screen,
 * follows the next started activity or the shown dialog, and polls with until, checking both the
 * UI and the requests the server received. Tests that change the seed, such as hiding a tab or
 * pointing the update at a missing file, do so before the first screen opens, because the screens
 * read it while starting.
 */
package com.pelvino.weather.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.*
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvino.weather.R
import com.pelvino.weather.dialog.UpdateFragment
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.init.SplashActivity
import com.pelvino.weather.module.main.MainActivity
import com.caldalor.library.utils.RxBusTools
import com.yanzhenjie.permission.bridge.BridgeActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

/** Job 1 (start: location permission, splash ad, the tabs) and job 2 (app update). */
@RunWith(RobolectricTestRunner::class)
class StartTest : Screens() {

    /**
     * Reads the bottom navigation titles after waiting until exactly n items exist, because the
     * menu is filled once the tab data arrives.
     */
    private fun tabs(main: MainActivity, n: Int): List<String> {
        val menu = main.findViewById<BottomNavigationView>(R.id.navigation)!!.menu
        until { menu.size() == n }
        return (0 until n).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun grantedLocationPlaysSplashAdThenOpensMainWithFiveTabs() {
        // Granting both location permissions up front lets the splash skip the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val splash = open(SplashActivity::class.java)
        val main = next(MainActivity::class.java)
        // The first settings request made during start must ask for the BANNER reward type.
        assertEquals("BANNER", server.received.first { it.path == "findSetting" }.param("rewardType"))
        assertTrue(splash.isFinishing)
        assertEquals(listOf("天气", "日历", "活动", "福利", "我的"), tabs(main, 5))
        assertEquals(5, main.findViewById<ViewPager>(R.id.vp_main)!!.adapter!!.count)
        // A news count of 150 posted on the bus is expected to show as 99+ in the badge.
        RxBusTools.getDefault().post(EventMap.UpdateNewsNumEvent(150))
        until { main.findViewById<TextView>(R.id.tv_badge)?.text.toString() == "99+" }
        assertTrue(shown(root(main), R.id.tv_badge))
    }

    @Test
    fun deniedLocationShowsTheDialogThatAsksAgain() {
        open(SplashActivity::class.java)
        val bridge = next(BridgeActivity::class.java)
        val asked = shadowOf(bridge).lastRequestedPermission
        assertTrue(ACCESS_FINE_LOCATION in asked.requestedPermissions)
        // Every requested permission is answered as denied, in the order the request listed them.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = views(ShadowDialog.getLatestDialog().window!!.decorView, TextView::class.java).map { it.text.toString() }
        assertTrue(texts.toString(), "需要您开启权限才能继续使用哦～" in texts && "立即前往" in texts)
        // With permission denied, start stops at the dialog before any request reaches the server.
        assertTrue(server.received.isEmpty())
    }

    /** The tab loop skips a hidden tab; each item keeps the server index as its id, which is its page. */
    @Test
    fun hiddenTabIsSkippedAndEachTabKeepsItsPage() {
        // Hiding the second server tab leaves four menu items. Each item's id is still its server
        // index.
        server.seed.getAsJsonArray("app.tabs")[1].asJsonObject.addProperty("showFlag", false)
        val main = open(MainActivity::class.java)
        assertEquals(listOf("天气", "活动", "福利", "我的"), tabs(main, 4))
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)!!
        // Selecting menu items 3 and 1 by id moves the pager to pages 4 and 2. The page follows
        // the server index rather than the menu position.
        val pages = listOf(3, 1).map { nav.selectedItemId = nav.menu.getItem(it).itemId; main.findViewById<ViewPager>(R.id.vp_main)!!.currentItem }
        assertEquals(listOf(4, 2), pages)
    }

    @Test
    fun updateDialogShowsServerTextAndDownloadProgress() {
        val update = fragment(open(MainActivity::class.java), UpdateFragment::class.java).requireView()
        assertEquals("V 2.0.0", text(update, R.id.tv_version_name))
        assertEquals("1. 新增早起打卡挑战\n2. 天气详情支持15天预报\n3. 修复已知问题", text(update, R.id.tv_msg))
        click(update, R.id.btn_confirm)
        until { text(update, R.id.tv_progress) == "100%" }
        assertEquals(100, update.findViewById<ProgressBar>(R.id.pb_progress)!!.progress)
        // After confirming, the cancel button is hidden while the download runs.
        assertFalse(shown(update, R.id.btn_cancel))
        assertTrue(server.received.any { it.path == "app/weather-2.0.0.apk" })
        // The saved package goes to the installer, readable through the app's FileProvider.
        val app = RuntimeEnvironment.getApplication()
        var install: Intent? = null
        // Started activities are polled until the ACTION_VIEW intent appears. Any other activities
        // started earlier are consumed by the loop.
        until { install = shadowOf(app).nextStartedActivity; install?.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The package is looked for in the external files directory, or in filesDir when no
        // external directory exists. It must be 65536 bytes long.
        val saved = File(app.getExternalFilesDir(null) ?: app.filesDir, "newversion.apk").readBytes()
        assertEquals(64 * 1024, saved.size)
        // Reading the intent's content URI must return the same bytes as the saved file.
        assertArrayEquals(saved, app.contentResolver.openInputStream(install!!.data!!)!!.use { it.readBytes() })
    }

    @Test
    fun failedDownloadShowsItsErrorAndClosesTheDialog() {
        // The version's path now names a file the server does not serve, so the download fails
        // with a 404 toast.
        server.seed.getAsJsonObject("app.version").addProperty("path", "files/weather-9.9.9.apk")
        val update = fragment(open(MainActivity::class.java), UpdateFragment::class.java)
        click(update.requireView(), R.id.btn_confirm)
        until { ShadowToast.getTextOfLatestToast() == "下载失败：404" }
        // After the failure toast, the update fragment is no longer attached.
        assertFalse(update.isAdded)
    }
}
