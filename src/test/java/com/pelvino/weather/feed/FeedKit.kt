/*
 * Shared helpers let the feed tests drive app screens under Robolectric. open and next build
 * activities and record their controllers in built, and FeedTest.close tears them down after each
 * test. tap, text, type, find, row and tapText reach views by id or by shown text, while
 * dialogRoot, toasted, comment and pick deal with dialogs, toasts, the comment dialog and the
 * picture picker. page calls the WebView's bridge object the way page script would, and asUser and
 * other act as a second signed-in user against EightServer. Waits go through Host.waitUntil inside
 * assertTrue, so a condition that never comes fails the test.
 */
package com.pelvino.weather.feed

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.pelvino.weather.R
import okhttp3.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.host.Host
import stub.server.EightServer
import stub.server.State
import java.io.File

/** Destroys the screens a test built, so their bus subscriptions don't act in later tests. */
abstract class FeedTest {
    @After
    fun close() = built.reversed().forEach { runCatching { it.pause().stop().destroy() } }.also { built.clear() }
}

/**
 * Every test that goes through open adds to this list, and only close empties it.
 */
private val built = ArrayList<ActivityController<*>>()

internal fun intent(cls: Class<*>) = android.content.Intent(RuntimeEnvironment.getApplication(), cls)

/**
 * setup runs the screen up to resumed. The controller is kept first so close and resume can reach
 * it later.
 */
internal fun <T : Activity> open(cls: Class<T>, intent: android.content.Intent = intent(cls)): T =
    Robolectric.buildActivity(cls, intent).also { built.add(it) }.setup().get()

/** Back on [a] from a screen it opened. */
internal fun resume(a: Activity) { built.first { it.get() === a }.pause().resume() }

/** Waits for the next screen [from] starts, which must be [cls], and builds it. */
internal fun <T : Activity> next(from: Activity, cls: Class<T>): T {
    // The peek waits without consuming the intent. nextStartedActivity then takes it, so a later
    // call only sees screens started after this one.
    assertTrue(Host.waitUntil { shadowOf(from).peekNextStartedActivity() != null })
    val i = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, i.component?.className)
    return open(cls, i)
}

internal fun Activity.tap(id: Int) { findViewById<View>(id)!!.performClick() }
internal fun View.tap(id: Int) { findViewById<View>(id)!!.performClick() }
internal fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
internal fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
internal fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

/** The first view under [root] showing [text]. */
internal fun find(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    // Children are searched in order, depth first, so the first match in layout order wins. Views
    // that are neither a matching TextView nor a group give null.
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
    else -> null
}

/** The bound row of [list] showing [text]. */
internal fun row(list: RecyclerView, text: String): View? = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it, text) != null }

/** Taps the clickable view showing [text] under [root], scrolling its lists until it shows. */
internal fun tapText(root: View, text: String) {
    // Collects every RecyclerView under v, nested ones included, so all of them get scrolled.
    fun lists(v: View): List<RecyclerView> = if (v is RecyclerView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()
    // Each poll either finds the text or scrolls every list 300 px further and yields false, so
    // waitUntil tries again. A text that never shows fails the assert.
    assertTrue(Host.waitUntil { find(root, text) != null || lists(root).onEach { it.scrollBy(0, 300) }.let { false } })
    var v = find(root, text)!!
    // The matched TextView often has no listener of its own. Climbing to the nearest ancestor that
    // has one taps the whole row, and the topmost view is clicked if none has a listener.
    while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
}

/**
 * Only the most recent dialog counts, and this throws if no dialog has been shown.
 */
internal fun dialogRoot(): View = ShadowDialog.getLatestDialog().window!!.decorView

/**
 * Only the newest toast is compared, with 3000 passed to waitUntil as its limit.
 */
internal fun toasted(msg: String) = Host.waitUntil(3000) { ShadowToast.getTextOfLatestToast() == msg }

/** Answers the picture picker [from] opened as PictureSelector does, with [n] new image files. */
internal fun pick(from: Activity, n: Int) {
    // The picker must have been started for a result; the !! fails the test otherwise.
    val asked = shadowOf(from).nextStartedActivityForResult!!
    // Each temp file gets two bytes, the second being its index, so the n files differ in content.
    val media = (1..n).map { LocalMedia().apply { path = File.createTempFile("pic", ".png").apply { writeBytes(byteArrayOf(9, it.toByte())) }.path; mimeType = "image/png" } }
    // Delivers RESULT_OK with the media wrapped by PictureSelector.putIntentResult, so the screen
    // reads it through its usual result path.
    shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media))
}

/** Types [text] into the CommentDialog shown in [fm] and sends it; returns the dialog. */
internal fun comment(fm: FragmentManager, text: String) = run {
    // Waits until the fragment tagged comment has been added. The apply then returns its Dialog
    // after typing and sending.
    assertTrue(Host.waitUntil { fm.findFragmentByTag("comment") != null })
    (fm.findFragmentByTag("comment") as DialogFragment).dialog!!.apply {
        findViewById<EditText>(R.id.tv_comment).setText(text)
        findViewById<View>(R.id.comment_send).performClick()
    }
}

/**
 * The WebView is taken to be the first child of layoutWebView.
 */
internal fun web(screen: Activity) = screen.findViewById<ViewGroup>(R.id.layoutWebView)!!.getChildAt(0) as android.webkit.WebView

/** The page in [screen] calls bridge method [method] with [data] as dsbridge.js does (async answers go to window.cb). */
internal fun page(screen: Activity, method: String, data: String = "{}") {
    // getJavascriptInterface returns the object registered as _dsbridge. Its call method is found
    // by reflection and made accessible, because its class isn't known here.
    val bridge = shadowOf(web(screen)).getJavascriptInterface("_dsbridge")
    bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        .invoke(bridge, method, "{\"data\":$data,\"_dscbstub\":\"cb\"}")
}

/** [user], on another phone, posts [body] to [path] of the stand-in. */
internal fun asUser(user: State.User, path: String, body: String) = OkHttpClient().newCall(Request.Builder().url(EightServer.url + path)
    .header("user_token", user.token).post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close()

/** A second user of [server], signed in on another phone. */
internal fun other(server: EightServer, name: String) = server.state.login(server.state.userFor("13900000001")).apply { nickName = name }
