/*
 * Helpers for the login tests. open builds activities and records their controllers in opened, and
 * closeAll destroys them after each test. tapTo and started follow one screen into the next
 * through the intent it started, and openMain follows SplashActivity to MainActivity. The view
 * helpers read and write views by id or find them by shown text.
 */
package com.pelvino.weather.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvino.weather.R
import com.pelvino.weather.module.init.SplashActivity
import com.pelvino.weather.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.host.Host

/** Starts the app from SplashActivity as the launcher does; returns the main screen once its tabs are in. */
internal fun openMain(): MainActivity {
    // Location permissions are granted before the splash runs, so it starts with location allowed.
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val splash = open(SplashActivity::class.java)
    var next: Intent? = null
    // Polls for the splash's started intent and consumes it. Main is built from that intent, so it
    // gets whatever extras the splash set.
    Host.waitUntil { next = shadowOf(splash).nextStartedActivity; next != null }
    val main = open(MainActivity::class.java, next)
    // Waits for the bottom navigation menu to fill before any test taps a tab.
    Host.waitUntil { main.findViewById<BottomNavigationView>(R.id.navigation)!!.menu.size() > 0 }
    return main
}

private val opened = ArrayList<ActivityController<*>>()

/**
 * setup runs the screen up to resumed. The controller is kept for closeAll and reshow.
 */
internal fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

/** Destroys the screens a test opened, so answers arriving after it find no window to lay out in the next test. */
internal fun closeAll() {
    // Screens are destroyed newest first, and runCatching lets the rest go down if one throws.
    opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
}

/** Shows [screen] again, as returning to it from a screen it started does. */
internal fun reshow(screen: Activity) { opened.first { it.get() === screen }.pause().resume() }

/** Taps [id] on [from] and opens the activity that tap starts, which must be [cls]. */
internal fun <T : Activity> tapTo(from: Activity, id: Int, cls: Class<T>): T = from.tap(id).let { started(from, cls) }

/** Opens the activity [from] started last, which must be [cls]. */
internal fun <T : Activity> started(from: Activity, cls: Class<T>): T {
    // Takes the intent without waiting, so the start must already have happened. A null intent
    // fails the class check.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, intent?.component?.className)
    return open(cls, intent)
}

internal fun Activity.tap(id: Int) = findViewById<View>(id)!!.performClick()

internal fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

internal fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

/** Waits until the latest toast says [msg]. */
internal fun toasted(msg: String) = Host.waitUntil(3000) { ShadowToast.getTextOfLatestToast() == msg }

/** The first view under [root] showing [text]. */
internal fun viewWithText(root: View, text: String): View? {
    if (root is TextView && root.text.toString() == text) return root
    // Searches depth first in child order and returns the first match as soon as it is found.
    if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}
