/*
 * Shared Robolectric helpers for the pay tests. open builds each screen and records its
 * controller, so closeAll can destroy every screen after a test. started turns the intent an
 * activity fired into the next screen. The view helpers look views up by id and fail at once on a
 * missing id. row, rows and texts read RecyclerView lists, and the remaining helpers poll for
 * fragments, dialogs, server calls and toasts through Host.waitUntil, whose boolean result the
 * callers assert.
 */
package com.pelvino.weather.pay

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.host.Host
import stub.server.EightServer

/**
 * Every controller open built, in build order; closeAll walks it backwards and then empties it, so
 * it only holds the current test's screens.
 */
private val built = mutableListOf<ActivityController<*>>()

/**
 * setup() takes the activity through create, start and resume and makes it visible, so the
 * returned screen is already laid out; the default intent names only the class and carries no
 * extras.
 */
internal fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
    Robolectric.buildActivity(cls, intent).setup().also { built += it }.get()

/** Destroys the screens a test built, so their bus listeners and dialog singletons don't reach the next test. */
internal fun closeAll() {
    // Newest screens go first, and runCatching keeps one failing teardown from leaving the older
    // screens alive.
    built.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    built.clear()
}

/** Builds the activity [from] started last, which must be [cls]. */
internal fun <T : Activity> started(from: Activity, cls: Class<T>): T {
    // peek only looks, so the wait leaves the intent in place; nextStartedActivity below takes it,
    // and a later call on the same activity sees the intent after it.
    assertTrue(Host.waitUntil { shadowOf(from).peekNextStartedActivity() != null })
    return open(cls, shadowOf(from).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) })
}

internal fun Activity.tap(id: Int) { findViewById<View>(id)!!.performClick() }
internal fun View.tap(id: Int) { findViewById<View>(id)!!.performClick() }
internal fun Activity.type(id: Int, text: String) { findViewById<EditText>(id)!!.setText(text) }
internal fun View.type(id: Int, text: String) { findViewById<EditText>(id)!!.setText(text) }
internal fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()
internal fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()
internal val Activity.root: View get() = window.decorView

/** Row [i] of the list [id] once laid out (XRecyclerView lists count their header as row 0). */
internal fun row(root: View, id: Int, i: Int): View? = root.findViewById<RecyclerView>(id)!!.findViewHolderForAdapterPosition(i)?.itemView
/**
 * Counts adapter items whether laid out or not, and gives 0 while no adapter is set.
 */
internal fun rows(root: View, id: Int): Int = root.findViewById<RecyclerView>(id)!!.adapter?.itemCount ?: 0

/** The texts of [textId] in the laid-out rows of the list [id]. */
internal fun texts(root: View, id: Int, textId: Int): List<String> = root.findViewById<RecyclerView>(id)!!.let { rv ->
    (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }
}

/** The view of the fragment of type [T] that [this] or one of its fragments shows, once it has one. */
internal inline fun <reified T : Fragment> FragmentActivity.shown(): View {
    // allFragments puts each level before its children, so last() picks the latest match in that
    // order; the wait needs a created view because requireView throws without one.
    assertTrue(Host.waitUntil { allFragments(supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull()?.view != null })
    return allFragments(supportFragmentManager.fragments).filterIsInstance<T>().last().requireView()
}

internal fun allFragments(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { allFragments(it.childFragmentManager.fragments) }

/**
 * Depth-first search for the first TextView whose whole text equals text; null when none does.
 */
private fun find(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
    else -> null
}

/**
 * Only the latest dialog is searched; an earlier dialog holding the text doesn't count.
 */
internal fun dialogSays(text: String) = Host.waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.let { find(it, text) } != null }

/** Taps the clickable view holding [text] in the dialog shown last. */
internal fun tapInDialog(text: String) {
    assertTrue(dialogSays(text))
    var v = find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!
    // Climbs from the matching text to the nearest ancestor with a click listener; if none has one
    // it stops at the topmost view and clicks that.
    while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
}

/** Waits until [n] calls to [path] reached [server] and the app has read every answer, in whatever order they came. */
internal fun answered(server: EightServer, path: String, n: Int) {
    // >= also counts calls made earlier in the test, so n is the running total of calls to path,
    // not the number of new ones.
    assertTrue(Host.waitUntil { server.received.count { it.path == path } >= n })
    assertTrue(Host.answered())
}

/**
 * Only the latest toast is compared, so a matching toast followed by any other fails the wait.
 */
internal fun toasted(msg: String) = Host.waitUntil(5000) { ShadowToast.getTextOfLatestToast() == msg }

/** Waits for the pay SDK's answer after [toastsBefore] toasts and checks the screen shows it as unpaid. */
internal fun unpaidShown(toastsBefore: Int) {
    // A count above toastsBefore proves a new toast came; the next line rules out only the success
    // text, so any other message passes.
    assertTrue(Host.waitUntil(20000) { ShadowToast.shownToastCount() > toastsBefore })
    assertNotEquals("支付成功！", ShadowToast.getTextOfLatestToast())
}
