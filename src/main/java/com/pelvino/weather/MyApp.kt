/*
 * Application entry point. It stores itself in the companion so that instance() can give out a
 * context from anywhere, then initialises SPUtils, LitePal and the Umeng SDK in that order.
 * SPUtils has to be ready before push registration, because the success callback writes the token
 * through it.
 */
package com.pelvino.weather

import android.app.Application
import android.content.Context
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.pelvino.weather.util.ConfigUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import org.litepal.LitePal

/**
 * The Application: keeps the process-wide context and initialises storage (SPUtils, LitePal) and
 * Umeng before any screen starts.
 */
class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        SPUtils.init(this)
        LitePal.initialize(this)
        // The channel is the manifest's UMENG_CHANNEL, the same value login sends as the platform id.
        UMConfigure.init(this, UMENG_APP_KEY, ConfigUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET)
        // Registers the device with umeng push; its token is the device id every login sends.
        PushAgent.getInstance(this).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                SPUtils.put("device_token", deviceToken)
            }

            override fun onFailure(code: String, message: String) {
                LogUtils.e("友盟推送注册失败：$code $message")
            }
        })
    }

    companion object {
        /** Placeholder Umeng keys; the real ones belong to the publisher's Umeng account. */
        const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
        const val UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"

        /**
         * Assigned first in onCreate; calling instance() before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var app: MyApp

        /**
         * The application context; valid once onCreate has run.
         */
        @JvmStatic
        fun instance(): Context = app
    }
}
