/*
 * Shared harness for the room tests. RoomTest starts a fresh stub backend with the owner of room
 * r-1 logged in plus two more users, builds MainActivity, and tears it down after each test. The
 * top-level extensions show dialog fragments, read and tap views and RecyclerView rows, pick popup
 * items, find started intents, and wait on toasts or outstanding requests through Robolectric
 * shadows and Host.waitUntil. start must run before anything that touches main, server or me.
 */
package com.pelvino.weather.room

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelvino.weather.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowToast
import stub.host.Host
import stub.server.EightServer
import stub.server.State

/** Tests whose dialogs no in-app path shows: they are shown from the main screen, the owner of room r-1 logged in. */
abstract class RoomTest {
    lateinit var main: ActivityController<MainActivity>
    lateinit var server: EightServer
    lateinit var me: State.User

    @After
    fun close() { main.pause().stop().destroy() }

    /** A fresh backend, the first user (owner of r-1) with [diamonds], users 10002 and 10003, and the main screen. */
    fun start(diamonds: Int = 0): MainActivity {
        server = Host.backend()
        // diamonds defaults to 0 and is written onto the logged-in user before any screen is
        // built.
        me = Host.loggedIn(server).apply { this.diamonds = diamonds }
        // userFor creates the two extra users whose lists the dialogs show; the returned users are
        // not kept here.
        server.state.userFor("13800000002")
        server.state.userFor("13800000003")
        // Location permissions are granted before MainActivity is built, so its setup already sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main.get()
    }
}

/** Shows [dialog] under [tag] as its callers do, and waits until its view is up. */
fun <T : DialogFragment> MainActivity.show(dialog: T, tag: String): T {
    // show commits the fragment asynchronously; waiting for dialog.view keeps callers from looking
    // up views that don't exist yet.
    dialog.show(supportFragmentManager, tag)
    assertTrue(Host.waitUntil { dialog.view != null })
    return dialog
}

fun Fragment.v(id: Int): View = requireView().findViewById(id)!!
fun Fragment.text(id: Int) = (v(id) as TextView).text.toString()
fun Fragment.tap(id: Int) = v(id).performClick()

/** The bound rows of list [id], in order. */
fun Fragment.rows(id: Int): List<View> =
    if (view == null) emptyList() else (v(id) as RecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

/** The texts of view [id] in the bound rows of [list]. */
fun Fragment.texts(list: Int, id: Int) = rows(list).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

/** Taps row [i] of [list] and lets the bus deliver what it posts. */
fun Fragment.tapRow(list: Int, i: Int) { rows(list)[i].performClick(); idle() }
/**
 * Picks the first row with [text] anywhere in its view tree; if no row matches, indexOfFirst gives
 * -1 and the list access throws.
 */
fun Fragment.tapRow(list: Int, text: String) = tapRow(list, rows(list).indexOfFirst { find(it, text) != null })

/**
 * Runs every task already due on the main looper without advancing its clock.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The first view under [root] showing [text]. */
fun find(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
    else -> null
}

/** Taps the clickable view that holds the text [text] under [root]. */
fun tapText(root: View, text: String) {
    var v = find(root, text)!!
    // Climbs from the matched text view to the nearest ancestor with a click listener, stopping at
    // the top of the hierarchy; if no ancestor has a listener, that top view is clicked.
    while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
}

/** Picks row [i] of the list popup shown last. */
fun pickPopup(i: Int) { ShadowListPopupWindow.getLatestListPopupWindow().listView!!.performItemClick(null, i, i.toLong()); idle() }

/** The next activity [from] started that is of class [cls]. */
fun started(from: Activity, cls: Class<*>): Intent =
    generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == cls.name }

/**
 * Returns whether the latest toast came to read exactly [msg] in time; unlike settle, it does not
 * assert.
 */
fun toasted(msg: String) = Host.waitUntil { ShadowToast.getTextOfLatestToast() == msg }

/** Waits until the app has read the answer to each request it sent. */
fun settle() = assertTrue(Host.answered())
