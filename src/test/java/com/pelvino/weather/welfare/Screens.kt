/*
 * Helpers shared by the welfare tests. They build activities and keep each controller in a list so
 * closeAll can tear them down. They also launch the app through SplashActivity into MainActivity,
 * switch bottom tabs, and build screens from started intents. Further helpers read views,
 * RecyclerView rows, dialogs, toasts and the clipboard. Waits go through Host.waitUntil and fail
 * the test when the condition never holds, and every test must call closeAll afterwards or its
 * screens stay in the list.
 */
package com.pelvino.weather.welfare

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvino.weather.R
import com.pelvino.weather.module.init.SplashActivity
import com.pelvino.weather.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.host.Host

/** Screens a test built; [closeAll] destroys them so their bus listeners don't hear the next test's events. */
private val built = ArrayList<ActivityController<*>>()

/**
 * The controller is recorded before setup runs, so a screen whose setup throws is still destroyed
 * by closeAll.
 */
private fun <T : Activity> build(cls: Class<T>, intent: Intent?): T = Robolectric.buildActivity(cls, intent).also { built.add(it) }.setup().get()

internal fun closeAll() {
    // Screens are torn down newest first, and runCatching swallows each teardown failure so the
    // remaining screens still close.
    built.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    built.clear()
}

/**
 * Fails the test if [done] never becomes true within Host.waitUntil's default wait.
 */
internal fun await(done: () -> Boolean) = assertTrue(Host.waitUntil(done = done))

/** Starts the app from SplashActivity as the launcher does; the main screen once its tabs are in. */
internal fun openMain(): MainActivity {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val splash = build(SplashActivity::class.java, null)
    var next: Intent? = null
    // Polls the splash's started intents until one arrives; MainActivity is built from that
    // intent, so its extras reach the main screen.
    await { next = shadowOf(splash).nextStartedActivity; next != null }
    // The main screen counts as ready once the bottom navigation has five menu items.
    return build(MainActivity::class.java, next).also { m -> await { m.findViewById<BottomNavigationView>(R.id.navigation)!!.menu.size() == 5 } }
}

/** Taps bottom tab [i]; its page. */
internal fun <T : Fragment> MainActivity.tab(i: Int, cls: Class<T>): T {
    // The index is passed as the menu item id, so tab [i] is the item whose id is i; first throws
    // if no fragment of [cls] has been added.
    findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = i
    return supportFragmentManager.fragments.filterIsInstance(cls).first()
}

/** The class of the screen the last tap started. */
internal fun next(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.className

/** Builds the screen the last tap started, which must be [cls]. */
internal fun <T : Activity> started(from: Activity, cls: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    // The pulled intent must target [cls]; the screen is then built from that intent.
    assertEquals(cls.name, intent?.component?.className)
    return build(cls, intent)
}

internal val Activity.root: View get() = window.decorView
internal val Fragment.root: View get() = requireView()
internal fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()
internal fun View.tap(id: Int) = findViewById<View>(id)!!.performClick()
/**
 * Counts adapter items, not laid-out rows.
 */
internal fun View.count(list: Int): Int = findViewById<RecyclerView>(list)!!.adapter!!.itemCount

/** Row [pos] of the list [list], once laid out. */
internal fun View.row(list: Int, pos: Int): View {
    val rv = findViewById<RecyclerView>(list)!!
    // Scrolling first brings [pos] into layout, because off-screen positions have no view holder.
    rv.scrollToPosition(pos)
    await { rv.findViewHolderForAdapterPosition(pos) != null }
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView
}

/**
 * Collects TextView texts depth-first; a view that is neither a TextView nor a ViewGroup adds
 * nothing.
 */
internal fun View.texts(): List<String> =
    if (this is TextView) listOf(text.toString()) else (0 until ((this as? ViewGroup)?.childCount ?: 0)).flatMap { (this as ViewGroup).getChildAt(it).texts() }

/** The dialog of [cls] shown by [host] with [tag] (any when null), once it is up. */
internal fun <T : DialogFragment> dialog(host: Any, cls: Class<T>, tag: String? = null): T {
    // A Fragment host is searched through its child fragments; any other host is cast to
    // FragmentActivity.
    val fm = if (host is Fragment) host.childFragmentManager else (host as FragmentActivity).supportFragmentManager
    var d: T? = null
    // The last matching fragment whose view exists is taken, so when a dialog class is shown again
    // the newest one is returned.
    await { d = fm.fragments.filterIsInstance(cls).lastOrNull { (tag == null || it.tag == tag) && it.view != null }; d != null }
    return d!!
}

/**
 * On failure, the message shows the last toast actually seen.
 */
internal fun toasted(msg: String) = assertTrue("toast: ${ShadowToast.getTextOfLatestToast()}", Host.waitUntil { ShadowToast.getTextOfLatestToast() == msg })

/**
 * Reads the first item of the primary clip; the `!!` throws if nothing was ever copied.
 */
internal fun clipboard(): String =
    RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
