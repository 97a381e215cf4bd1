/*
 * Base for the main-screen tests: each test gets a new backend from Host.backend() before it runs,
 * and every screen opened through open() is closed after it. The helpers follow one pattern. An
 * action that starts a screen is followed by next(), which takes the started intent from
 * Robolectric's record and builds that screen from it. Anything that loads asynchronously is
 * waited for through until(), which fails the test with a label when Host.waitUntil gives up.
 */
package com.pelvino.weather.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pelvino.weather.R
import com.pelvino.weather.module.main.MainActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.host.Host
import stub.server.EightServer

/** Opens the app's screens against a fresh stand-in backend and closes them after each test (the bus is global). */
abstract class Screens {
    /**
     * Set before each test, so a test's fields and changes to its seed never carry over to the
     * next one.
     */
    lateinit var server: EightServer
    /**
     * Every controller built through open(), kept so close() can shut them down.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun backend() {
        server = Host.backend()
    }

    /**
     * Closes the screens in reverse order, so a screen closes before the one that started it;
     * runCatching keeps one failing close from leaving the rest open.
     */
    @After
    fun close() = opened.asReversed().forEach { runCatching { it.close() } }

    /**
     * setup() drives the screen through create, start, resume and visible before returning it.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    /** Taps [id] in [v] and opens the [cls] the app starts then. */
    fun <T : Activity> tapOpen(v: View, id: Int, cls: Class<T>): T {
        click(v, id)
        return next(cls)
    }

    /** Opens the [cls] the app started last. */
    fun <T : Activity> next(cls: Class<T>): T {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call takes the next started
        // screen only once.
        until { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        // The started screen must be the expected class; otherwise the intent is not built into
        // the wrong screen.
        assertEquals(cls.name, intent!!.component!!.className)
        return open(cls, intent)
    }

    /** MainActivity once the located city's page shows its weather. */
    fun main(): MainActivity = open(MainActivity::class.java).also { m ->
        until { m.findViewById<TextView>(R.id.tv_now_temperature)?.text?.isNotEmpty() == true }
    }

    /** Waits for a shown fragment of [cls] in [host], nested ones included. */
    fun <T : Fragment> fragment(host: FragmentActivity, cls: Class<T>): T {
        // Descends only into fragments that are added, since others have no usable child manager;
        // the list holds parents before their children.
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { if (it.isAdded) all(it.childFragmentManager.fragments) else emptyList() }
        var found: T? = null
        // Needs a fragment whose view exists, so callers may call requireView on the result.
        until(cls.simpleName) { found = all(host.supportFragmentManager.fragments).filterIsInstance(cls).firstOrNull { it.view != null }; found != null }
        return found!!
    }

    /** Runs the app until [done] holds; fails naming [what] if it never does. */
    fun until(what: String = "", done: () -> Boolean) = assertTrue(what, Host.waitUntil(done = done))

    fun root(a: Activity): View = a.window.decorView
    fun click(v: View, id: Int) = v.findViewById<View>(id)!!.performClick()
    fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()
    fun shown(v: View, id: Int) = v.findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Searches depth first: [v] itself comes before its descendants, so first() returns the match
     * that comes first in layout order.
     */
    fun <T : View> views(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), cls) } else emptyList())
}
