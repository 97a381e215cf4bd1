/*
 * Shows the splash screen: it asks for the location permission group and will not go further until
 * it is granted. Once granted, it asks the server for the "BANNER" ad setting. On success it loads
 * a splash ad, whose code id comes from that reply, into express_container. Every failure,
 * timeout, skip or end of the countdown ends in goMainPage, which opens MainActivity and closes
 * this screen. A denial shows a dialog that either asks again or opens the system settings;
 * returning from settings asks again, so the loop only ends once permission is granted.
 */
package com.pelvino.weather.module.init

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.pelvino.weather.R
import com.pelvino.weather.module.main.MainActivity
import com.pelvino.weather.permission.PermissionUtils
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.http.HttpClientUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.umeng.message.UmengNotifyClickActivity
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : UmengNotifyClickActivity() {
    /**
     * 从系统权限设置页返回时使用的请求码
     */
    val REQUEST_CODE_SETTING = 1


    // The permission request starts right after the status bar is styled, so nothing else on this
    // screen runs before it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        requesetRecordPermission()
    }

    fun initViews() {
        PermissionUtils.requesetRecordPermission(this, this)
    }

    // The safe call means a null intent logs null rather than throwing.
    override fun onMessage(message: Intent?) {
        super.onMessage(message)
        LogUtils.e(message?.getStringExtra("body"))
    }


    // The headers are set from the stored "user_token" and "xy" values before the request, so the
    // ad-setting call carries them.
    fun requesetRecordPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted { permissions: List<String?>? ->
                    HttpConfig.setHeaders(mapOf("user_token" to SPUtils.getString("user_token"), "warpWeft" to SPUtils.getString("xy")))
                    // The request runs on the io scheduler, and its result comes back on the main
                    // thread because both outcomes touch views or start activities.
                    HttpClientUtils.Builder.getCoomonHttp().findAdverSetting("BANNER")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ t ->
                                if (t.code == 200) {
                                    viewVideo(t.data.codeBit)
                                } else {
                                    // A reply code other than 200, like the error branch below,
                                    // skips the ad entirely.
                                    goMainPage()
                                }
                            }, { t ->
                                goMainPage()
                            })
                }.onDenied { permissions: List<String?>? ->
                    QMUIDialog.MessageDialogBuilder(this@SplashActivity)
                            .setTitle("开启权限")
                            .setMessage("需要您开启权限才能继续使用哦～")
                            .addAction(0, "立即前往", 2) { dialog: QMUIDialog, index: Int ->
                                dialog.dismiss()
                                // A permanently denied permission can no longer be granted from
                                // the runtime prompt, so the user is sent to the settings page
                                // instead; otherwise the prompt is shown again.
                                if (AndPermission.hasAlwaysDeniedPermission(this@SplashActivity, permissions)) {
                                    AndPermission.with(this@SplashActivity)
                                            .runtime()
                                            .setting()
                                            .start(REQUEST_CODE_SETTING)
                                } else {
                                    requesetRecordPermission()
                                }
                            }
                            .show()
                }.start()
    }

    // Only returns from the settings page are handled; resultCode is ignored and the permission is
    // simply checked again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SETTING) {
            requesetRecordPermission()
        }
    }

    // Clearing the container detaches any splash view, and finish() keeps Back from returning to
    // the splash.
    fun goMainPage() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        express_container.removeAllViews()
        finish()
    }

    /**
     * 加载并展示穿山甲开屏广告
     */
    fun viewVideo(code: String) {


        //创建TTAdNative对象
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)

        // The code id is the codeBit from the server reply; the slot asks for a 1080x1920 image
        // and deep link support.
        val codeId = code
        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).build()

        //调用接口加载广告，请求广告网络,设置广告加载监听
        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // The error code and message are logged, then the user moves on instead of waiting on
            // a blank screen.
            override fun onError(i: Int, s: String?) {
                LogUtils.d("开屏广告onError"+i+s)
                goMainPage()
            }

            override fun onTimeout() {

                LogUtils.d("开屏广告onTimeout")
                goMainPage()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                //获取SplashView
                val splashView = ad.splashView
                // The view is added only while the activity is not finishing. If the splash view
                // is null, the user goes to the main page. If the activity is already finishing,
                // nothing happens.
                if (splashView != null && express_container != null && !isFinishing) {
                    express_container.removeAllViews()
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    express_container.addView(splashView)
                } else if (splashView == null && !isFinishing) {
                    goMainPage()
                }

                //设置开屏广告互动监听
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        LogUtils.d("开屏广告点击")

                        HttpConfig.setHeaders(mapOf("user_token" to SPUtils.getString("user_token"), "warpWeft" to SPUtils.getString("xy")))
                        // Reports the click to the server with the same headers; both the result
                        // and any error are discarded.
                        HttpClientUtils.Builder.getCoomonHttp().callbackAdver("BANNER","")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ t ->

                                }, { t ->

                                })
                    }

                    override fun onAdShow(view: View, type: Int) {
                        LogUtils.d("开屏广告展示")
                    }

                    // Skipping and the countdown ending (below) both hand off to the main page.
                    override fun onAdSkip() {
                        LogUtils.d("开屏广告跳过")
                        goMainPage()
                    }

                    override fun onAdTimeOver() {
                        LogUtils.d("开屏广告倒计时结束")
                        goMainPage()
                    }
                })
            }
        })
    }
}
