/*
 * Shows a web page in a JavaScript-bridge WebView and lets that page trigger reward video ads. The
 * companion launchers pack a URL, ids and flags into the Intent, and initView reads them back,
 * sets up the top bar and builds the WebView. It hands the page a JsApi object carrying a JSON of
 * the stored token and user id plus the room, activity and dynamic ids. Events reaching onEvent
 * can finish the screen, open a profile, or ask the presenter for an ad setting. The reply arrives
 * in setFindAdverSetting, which loads and shows the ad, and closing the ad calls the page's
 * videoFinish handler.
 */
package com.pelvino.weather.module

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.pelvino.weather.R
import com.pelvino.weather.domin.ActivityDescBean
import com.pelvino.weather.domin.ActivityListBean
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.ZqdkInfo
import com.pelvino.weather.domin.ZqdktcBean
import com.pelvino.weather.domin.myAwardBean
import com.pelvino.weather.domin.viewVideoBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.ActivityContract
import com.pelvino.weather.module.login.ActivityPresenter
import com.pelvino.weather.module.personal.UserInfoActivity
import com.pelvino.weather.util.LoadingUtils
import com.google.gson.Gson
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_common_web.*

import org.json.JSONObject

import wendu.dsbridge.DWebView
import wendu.dsbridge.OnReturnValue

/**
 * Of the contract's view callbacks, only setFindAdverSetting does any work here.
 */
class CommonWebActivity : BaseMvpActivity<ActivityContract.IPresenter>(),
    ActivityContract.IView {

    /**
     * Filled from Intent extras in initView; the three ids go into the JSON given to the page, so
     * a launcher that passes none leaves the page an empty string.
     */
    private var mUrl = ""
    private var roomId = ""
    private var activityId = ""
    private var dynamicId = ""
    /**
     * Defaults to true; only the loadUrl overload that takes activityId lets a caller hide the top
     * bar.
     */
    private var isShowTitleBar = true
    /**
     * Assigned only in the WatchVideo branch of onEvent and read right after, so it is never read
     * before it is set.
     */
    private lateinit var mviewVideoBean:viewVideoBean

    companion object {
        /**
         * 加载浏览器
         */
        fun loadUrlToVisitor(context: Context, url: String, vipFlag:Boolean) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("roomId", "")
            intent.putExtra("dynamicId", "")
            intent.putExtra("typeIndex", "")
            intent.putExtra("isShowTitleBar", true)
            intent.putExtra("vipFlag", vipFlag)
            context.startActivity(intent)
        }

        /**
         * 加载浏览器
         */
        fun loadUrl(context: Context, url: String,activityId:String?, isShowTitleBar:Boolean) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("roomId", "")
            intent.putExtra("dynamicId", "")
            intent.putExtra("typeIndex", "")
            intent.putExtra("activityId", activityId)
            intent.putExtra("isShowTitleBar", isShowTitleBar)
            intent.putExtra("vipFlag", false)

            context.startActivity(intent)
        }


        /**
         * 加载浏览器
         */
        fun loadUrl(context: Context, url: String, roomId: String) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("roomId", roomId)
            intent.putExtra("dynamicId", "")
            intent.putExtra("typeIndex", "")
            intent.putExtra("isShowTitleBar", true)
            intent.putExtra("vipFlag", false)

            context.startActivity(intent)
        }

        /**
         * Same as the room launcher, but fills typeIndex instead and leaves roomId empty.
         */
        fun loadUrlB(context: Context, url: String, typeIndex: String) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("roomId", "")
            intent.putExtra("typeIndex", typeIndex)
            intent.putExtra("dynamicId", "")
            intent.putExtra("isShowTitleBar", true)
            intent.putExtra("vipFlag", false)
            context.startActivity(intent)
        }

        /**
         * 加载浏览器
         */
        fun loadUrl(context: Context, url: String, roomId: String, dynamicId: String) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("roomId", roomId)
            intent.putExtra("dynamicId", dynamicId)
            intent.putExtra("typeIndex", "")
            intent.putExtra("isShowTitleBar", true)
            intent.putExtra("vipFlag", false)

            context.startActivity(intent)
        }
    }

    override fun initView() {
        if (intent != null) {
            try {
                // A missing string extra comes back null, and assigning it to these non-null
                // fields throws; the empty catch then leaves this field and the later ones at
                // their defaults. activityId, which four of the five launchers omit, uses an elvis
                // fallback so it does not throw.
                mUrl = intent.getStringExtra("url")
                roomId = intent.getStringExtra("roomId")
                dynamicId = intent.getStringExtra("dynamicId")
                activityId = intent.getStringExtra("activityId") ?: ""
                isShowTitleBar= intent.getBooleanExtra("isShowTitleBar",true)
            } catch (e: Exception) {
            }
        }

        // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        topbar.visibility = if(isShowTitleBar) View.VISIBLE else View.GONE

        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Walks back through the WebView history first and finishes only when there is no earlier
        // page.
        topbar.addLeftBackImageButton().setOnClickListener {
            if (kkWebView.canGoBack()) {
                kkWebView.goBack()
            } else {
                finish()
            }
        }
        // Must run after the extras are read, because the ids are copied into the JSON passed to
        // the page.
        initWebView()
    }

    /**
     * Built in code rather than taken from the layout. It is lateinit, so it must exist before
     * onKeyDown runs; onDestroy catches the failure.
     */
    lateinit var kkWebView: DWebView
    /**
     * Assigned in onRewardVideoAdLoad and shown in onRewardVideoCached.
     */
    private lateinit var mTTRewardVideoAd: TTRewardVideoAd


    private fun initWebView() {
        kkWebView = DWebView(this)
        val settings = kkWebView.settings
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        kkWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        kkWebView.webViewClient = WebViewClient()
        kkWebView.webChromeClient = webChromeClient

        layoutWebView.addView(kkWebView)

        // 公共参数
        val publicParams = JSONObject()
        // The same stored token is sent under two keys, user_token and tokenStr.
        publicParams.put("user_token", SPUtils.getString("user_token"))
        publicParams.put("tokenStr", SPUtils.getString("user_token"))
        publicParams.put("userId", SPUtils.getString("user_id"))
        publicParams.put("roomId",roomId)
        publicParams.put("activityId",activityId)
        publicParams.put("dynamicId",dynamicId)
        val json = publicParams.toString()


        // The page reaches native code through this object, which is registered with no namespace.
        kkWebView.addJavascriptObject(JsApi(json), null)

        // 本地加载或远程加载
        kkWebView.loadUrl(mUrl)

    }

    /**
     * A property initializer, so it already exists when initWebView assigns it during initView.
     */
    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Updates the top bar title even when the bar is hidden.
            topbar.setTitle(title)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The bar stays visible while the value is below 100. For example, 40 shows it at 40,
            // and 100 hides it.
            if (newProgress == 100) {
                progressBar.visibility = View.GONE
            } else {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = newProgress
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_web
    }

    override fun initData() {
    }

    /**
     * Returning true consumes every long key press, so none reach the default handling.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    override fun isHasBus(): Boolean {
        return true
    }

    /**
     * Back is consumed only when the WebView has history. Otherwise it goes to super, whose
     * default behaviour finishes the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (kkWebView.canGoBack()) {
                if (kkWebView.canGoBack()) {
                    kkWebView.goBack() //返回上个页面
                } else {
                    finish() //退出webview
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Independent ifs, so each event type is checked separately; the event types are distinct, so
     * at most one branch applies.
     */
    override fun onEvent(event: EventMap.BaseEvent?) {
        if (event is EventMap.FinishActivityEvent) {
            finish()
        }
        if (event is EventMap.inOtherInfo) {
            // msg must be JSON with an otherUserId string; org.json throws JSONException if the
            // key is missing.
            val jsonId = JSONObject(event.msg)
            val userid = jsonId.getString("otherUserId")
            val intent = Intent(this, UserInfoActivity::class.java)
            intent.putExtra("userid",userid)
            startActivity(intent)
        }
        if (event is EventMap.inMeInfo) {
            val intent = Intent(this, UserInfoActivity::class.java)
            intent.putExtra("userid",SPUtils.getString("user_id"))
            startActivity(intent)
        }
        if(event is EventMap.WatchVideo){
            LogUtils.e("WatchVideo")
            // Parses the event data and asks the presenter for the ad setting of its rewardType;
            // the answer comes back through setFindAdverSetting.
            mviewVideoBean= Gson().fromJson(event.data,viewVideoBean::class.java)
            presenter.findAdverSetting(mviewVideoBean.rewardType)
        }
    }

    /**
     * Detaches the WebView from its parent before destroying it, and removes the bridge object and
     * stops loading first. Any exception is swallowed, and the finally block makes sure
     * super.onDestroy always runs.
     */
    override fun onDestroy() {
        try {
            if (layoutWebView != null) {
                layoutWebView.removeView(kkWebView)
            }
            kkWebView.removeJavascriptObject(null)
            kkWebView.stopLoading()
            kkWebView.settings.javaScriptEnabled = false
            kkWebView.clearHistory()
            kkWebView.removeAllViews()
            kkWebView.destroy()
        } catch (e: Exception) {
        } finally {
            super.onDestroy()
        }
    }

    override fun registerPresenter(): Class<out ActivityContract.IPresenter> = ActivityPresenter::class.java

    override fun setActivityDescInfo(data: ActivityDescBean) {
    }

    override fun setHotActivityList(data: List<ActivityListBean>) {
    }

    override fun setNormalActivityList(data: List<ActivityListBean>) {
    }

    override fun setMyAward(data: myAwardBean) {
    }

    override fun setByPeriod(data: ZqdkInfo) {
    }

    override fun setUpApply() {
    }

    override fun setUpClock(data: String) {
    }

    override fun setUpApplyCoin() {
    }

    override fun setUpApplyReturn(data: ZqdktcBean) {
    }

    /**
     * Links the presenter's reply to ad loading; every ad setting received here starts a load.
     */
    override fun setFindAdverSetting(data: AdverBean) {
        viewVideo(data)
    }

    override fun setCallbackAdver(rewardType: String) {

    }

    /**
     * Builds an ad request from the setting's codeBit and the stored user id, then loads it
     * asynchronously. The listener first stores the ad, then shows it once it is cached.
     */
    private fun viewVideo( data: AdverBean){
        // step3:创建AdSlot对象
        var adSlot = AdSlot.Builder()
            .setCodeId(data.codeBit)
            .setSupportDeepLink(true)
            .setAdCount(2)
            .setExpressViewAcceptedSize(500f, 500f)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3)  //奖励的数量
            .setUserID(SPUtils.getString("user_id"))//用户id,必传参数
            .setOrientation(1) //设置期望视频播放的方向，为TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
            .setMediaExtra("media_extra") //用户透传的信息，可不传
            .build()
        //step4:创建TTAdNative对象
        val ttAdManager = TTAdSdk.getAdManager()
        // Created per call with this activity as context, so each WatchVideo event makes a new
        // loader.
        val mTTAdNative = ttAdManager.createAdNative(this)
        // step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {

            override fun onError(code: Int, message: String) {
                LogUtils.e("Callback --> onError: $code, $message")
            }

            // Depends on onRewardVideoAdLoad having already assigned mTTRewardVideoAd, since that
            // field is lateinit.
            override fun onRewardVideoCached() {
                LogUtils.e("Callback --> onRewardVideoCached: 视频缓存完成")

                mTTRewardVideoAd.showRewardVideoAd(this@CommonWebActivity)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                // Kept in a field so the cache callback can show the ad later. The interaction
                // listener must be attached before the ad is shown.
                mTTRewardVideoAd = ad
                mTTRewardVideoAd.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {

                    override fun onAdShow() {
                        // Clears any loading dialog once the ad is actually on screen.
                        hideLoading()
                        LogUtils.e("-------------------- onAdShow")
                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.e("-------------------- onAdVideoBarClick")
                    }

                    override fun onAdClose() {
                        LogUtils.e("-------------------- onAdClose")
                        // Runs on every close, whether the video finished or was skipped, and
                        // sends one empty string argument. The page's return value is ignored and
                        // the reward result is not passed on.
                        kkWebView.callHandler("videoFinish", arrayOf(""), object :OnReturnValue<String>{
                            override fun onValue(retValue: String?) {

                            }
                        })
                    }

                    override fun onVideoComplete() {
                        LogUtils.e("-------------------- onVideoComplete")
                    }

                    override fun onVideoError() {
                        LogUtils.e("-------------------- onVideoError")
                        // On this path the page gets no videoFinish call; only the loading dialog
                        // is cleared.
                        hideLoading()
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                        LogUtils.e("-------------------- onRewardVerify")
                    }

                    override fun onSkippedVideo() {
                        LogUtils.e("-------------------- onSkippedVideo")
                    }
                })
            }
        })
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    /**
     * Presenter errors appear as an error toast on this screen.
     */
    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }
}
