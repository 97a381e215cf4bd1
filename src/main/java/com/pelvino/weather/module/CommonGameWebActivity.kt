/*
 * Hosts a web page in a bridge-enabled WebView. The companion's loadUrl overloads pack the URL,
 * optional room and dynamic ids and a title-bar flag into Intent extras. initViews reads those
 * extras into fields, then initWebView builds the view, hands JsApi a JSON string of the stored
 * user token and id plus the two ids, and loads the URL. The Chrome client mirrors page title and
 * progress into the top bar and progress bar, onEvent finishes or opens a user profile, and
 * onDestroy tears the view down.
 */
package com.pelvino.weather.module

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.pelvino.weather.R
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.personal.UserInfoActivity
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

import kotlinx.android.synthetic.main.activity_common_game_web.*

import org.json.JSONObject

import wendu.dsbridge.DWebView

class CommonGameWebActivity : BaseActivity() {
    /**
     * Created only in initWebView, so the back-button listener and key handling depend on
     * initViews having run first.
     */
    private lateinit var kkWebView: DWebView
    private var mUrl: String = ""
    private var roomId: String = ""
    /**
     * Empty unless the four-argument loadUrl supplied it; the string is passed into the page
     * options unchanged.
     */
    private var dynamicId: String = ""
    private var isShowTitleBar: Boolean = true

    companion object {
        /**
         * Only this overload can hide the title bar; the id extras are set to empty strings so
         * initViews always finds them present.
         */
        fun loadUrl(context: Context, url: String,isShowTitleBar:Boolean = true) {
            val intent = Intent(context, CommonGameWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("roomId", "")
            intent.putExtra("dynamicId", "")
            intent.putExtra("isShowTitleBar", isShowTitleBar)
            context.startActivity(intent)
        }
        fun loadUrl(context: Context, url: String, roomId: String) {
            val intent = Intent(context, CommonGameWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("roomId", roomId)
            intent.putExtra("dynamicId", "")
            intent.putExtra("isShowTitleBar", true)
            context.startActivity(intent)
        }

        fun loadUrl(context: Context, url: String, roomId: String, dynamicId: String) {
            val intent = Intent(context, CommonGameWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("roomId", roomId)
            intent.putExtra("dynamicId", dynamicId)
            intent.putExtra("isShowTitleBar", true)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_game_web
    }

    override fun initData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent != null) {
            try {
                // Extras are read before initWebView because the room and dynamic ids go into the
                // JSON options built there; a failure while reading is dropped and the field
                // defaults stay.
                mUrl = intent.getStringExtra("url") as String
                roomId = intent.getStringExtra("roomId")
                dynamicId = intent.getStringExtra("dynamicId")
                isShowTitleBar = intent.getBooleanExtra("isShowTitleBar",true)
            } catch (e: Exception) {
            }
        }

        topbar.visibility = if(isShowTitleBar) View.VISIBLE else View.GONE
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Top-bar back steps through page history first and closes the activity only when none is
        // left.
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            if (kkWebView.canGoBack()) {
                kkWebView.goBack()
            } else {
                finish()
            }
        }
        initWebView()
    }

    private fun initWebView() {
        kkWebView = DWebView(this)
        val settings = kkWebView.getSettings()
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        kkWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
        kkWebView.setWebViewClient(WebViewClient())
        kkWebView.webChromeClient = webChromeClient
        kkWebView.setBackgroundColor(0)

        layoutWebView.addView(kkWebView)
        // For example, a stored token "t", user id "7" and room id "r1" yield an object holding
        // user_token "t", tokenStr "t", userId "7", roomId "r1" and an empty dynamicId; the token
        // is sent under two keys.
        val jsonObject = JSONObject()
        jsonObject.put("user_token", SPUtils.getString("user_token"))
        jsonObject.put("tokenStr", SPUtils.getString("user_token"))
        jsonObject.put("userId", SPUtils.getString("user_id"))
        jsonObject.put("roomId", roomId)
        jsonObject.put("dynamicId", dynamicId)
        val options = jsonObject.toString()
        // The object is registered before loadUrl so it is already reachable when the page's
        // scripts first run.
        kkWebView.addJavascriptObject(JsApi(options), null)
        kkWebView.loadUrl(mUrl)
    }

    override fun isHasBus(): Boolean {
        return true
    }

    // Swallow long presses so they never reach the default handling
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back with page history goes back and consumes the key; without history the default
        // handling runs, which normally finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && kkWebView != null) {
            if (kkWebView.canGoBack()) {
                if (kkWebView.canGoBack()) {
                    kkWebView.goBack()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            val topbar = findViewById<QMUITopBar>(R.id.topbar)
            topbar.setTitle(title)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {

            // At 100 the bar is hidden; any lower value, say 40, shows it filled to 40.
            if (newProgress == 100) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressBar).setProgress(newProgress)
            }
        }
    }

    override fun onEvent(msg: EventMap.BaseEvent?) {
        if (msg is EventMap.FinishActivityEvent) {
            finish()
        }
        // The event's msg must be a JSON string with an otherUserId key, or JSONObject throws
        // here.
        if (msg is EventMap.inOtherInfo) {
            val otherUserId = JSONObject(msg.msg).getString("otherUserId")
            val intent = Intent(activity, UserInfoActivity::class.java)
            intent.putExtra("userid", otherUserId)
            startActivity(intent)
        }
        // Opens the profile of the signed-in user, using the id stored under user_id.
        if (msg is EventMap.inMeInfo) {
            val intent = Intent(activity, UserInfoActivity::class.java)
            intent.putExtra("userid", SPUtils.getString("user_id"))
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        try {
            // The WebView is detached from its parent before it is destroyed.
            if (layoutWebView != null) {
                layoutWebView.removeView(kkWebView)
            }
            kkWebView.removeJavascriptObject(null)
            kkWebView.stopLoading()
            val webSettings = kkWebView.getSettings()
            webSettings.javaScriptEnabled = false
            kkWebView.clearHistory()
            kkWebView.removeAllViews()
            kkWebView.destroy()
        } catch (e: Exception) {
        } finally {
            // Runs in finally so the base teardown happens even if a cleanup step throws.
            super.onDestroy()
        }
    }
}
