/*
 * Runs the login screen, which offers phone login and WeChat login. Phone login opens a separate
 * activity. WeChat login fetches the user's profile through UMShare and sends it to the
 * presenter's thirdpartylogin. On success, thirdpartyloginResult saves the token and user id,
 * rebuilds the HTTP headers, sets the push alias, posts a LoginEvent and closes the screen. Bus
 * events drive a second path: DownloadPicEvent starts a file upload, and UpLoadFileEvent repeats
 * the third-party login with the uploaded path.
 */
package com.pelvino.weather.module.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat

import com.pelvino.weather.MyApp
import com.pelvino.weather.R
import com.pelvino.weather.domin.LoginBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.CommonWebActivity
import com.pelvino.weather.module.main.MainActivity
import com.pelvino.weather.permission.PermissionUtils
import com.pelvino.weather.util.ConfigUtils
import com.pelvino.weather.util.KkOssUtil
import com.pelvino.weather.util.LoadingUtils
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity: BaseMvpActivity<LoginContract.IPresenter>(), LoginContract.IView {
    // Records which login button was tapped last, either "phone" or "wx".
    private var login_type = "phone"

    // Holds the WeChat profile map from onComplete. onEvent reads gender, name and openid from it,
    // so a WeChat login must assign it before an UpLoadFileEvent arrives.
    private lateinit var wxInfoData : Map<String, String>

    override fun registerPresenter(): Class<LoginPresenter> = LoginPresenter::class.java

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun isHasBus(): Boolean = true

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        topbar.setTitle("")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        phone_login.setOnClickListener {
            login_type = "phone"
            // Phone login runs in its own activity, and this screen stays open until a LoginEvent
            // reaches onEvent.
            startActivity(Intent(this, PhoneLoginActivity::class.java))
        }

        wx_login.setOnClickListener {
            login_type = "wx"
            wxLogin()
        }

        tv_user_register_agreement.setOnClickListener { CommonWebActivity.loadUrl(this, "http://h5.forecast.example/view/userAgreement.html","") }

        tv_user_privacy.setOnClickListener {  CommonWebActivity.loadUrl(this, "http://h5.forecast.example/view/privacyPolicy.html","") }

    }

    /**
     * 微信登陆
     */
    private fun wxLogin(){
        // The listener is called back only if onActivityResult forwards the result to UMShareAPI.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {
                LogUtils.e("wxLogin = onStart")
            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                LogUtils.e("wxLogin = onComplete")
                wxInfoData = data
                // Each profile value goes through toString, so a missing key is sent as the text
                // "null". This first call sends the raw icon URL, "WECHAT" as the client, the app
                // channel and an empty device id.
                presenter.thirdpartylogin(data["iconurl"].toString(),data["gender"].toString(),data["name"].toString(),"WECHAT",data["openid"].toString(),ConfigUtils.getChannel(MyApp.instance()),"")
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                LogUtils.e("wxLogin = onCancel")
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                ToastUtils.showError(this@LoginActivity,"登陆失败：${t.message}")
                LogUtils.e("wxLogin = onError")
            }

        })
    }

    override fun initData() {
        val config = UMShareConfig()
        // Asks for authorization whenever user info is fetched, and must be set before wxLogin
        // runs.
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)
        PermissionUtils.requesetRecordPermission(this,this)
    }

    override fun showLoading() {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading() {
        LoadingUtils.hideLoading()
    }

    override fun onEvent(it: EventMap.BaseEvent?) {
        if(it is EventMap.UpLoadFileEvent){
            LogUtils.e("上传阿里云路径" + it.path)
            // Sends the login again, with the uploaded path instead of the icon URL and the device
            // id from getIMEI, which is "" when the permission is missing.
            presenter.thirdpartylogin(it.path,wxInfoData["gender"].toString(),wxInfoData["name"].toString(),"WECHAT",wxInfoData["openid"].toString(),ConfigUtils.getChannel(MyApp.instance()),getIMEI(this)!!)
        }
        if(it is EventMap.DownloadPicEvent){
            // Uploads the downloaded file from its local path, which leads on to the
            // UpLoadFileEvent handling above.
            KkOssUtil(this).upLoadFile(it.file.path,0)
        }
        if(it is EventMap.LoginEvent){
            // Any LoginEvent closes this screen, including the one thirdpartyloginResult posts.
            finish()
        }
    }

    override fun setUserInfoByToken(mUserInfoByTokenBean: UserInfoByTokenBean) {
    }


    override fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis) {
        // Stores dyId before opening the main screen and closing this one.
        SPUtils.put("dy_id", mUserInfoRedis.dyId)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun bindMobileResult() {
    }

    override fun sendSmsResult() {

    }


    override fun loginResult(mLoginBean: LoginBean) {
    }


    override fun thirdpartyloginResult(mLoginBean: LoginBean) {
        SPUtils.put("user_token", mLoginBean.token)
        SPUtils.put("user_id", mLoginBean.userId)

        // Reads the token back from SPUtils, so the put calls above must run first for later
        // requests to carry the new token.
        HttpConfig.setHeaders(mapOf(
            "user_token" to SPUtils.getString("user_token"),
            "warpWeft" to SPUtils.getString("xy")
        ))
        // Binds the push alias to the user id under the alias type "weather". The callback ignores
        // the result.
        PushAgent.getInstance(this).setAlias(mLoginBean.userId, "weather", object: UTrack.ICallBack {
            override fun onMessage(p0: Boolean, p1: String?) {
            }
        })
        // Posted before finish so that every screen subscribed to the bus can react to the login.
        RxBusTools.getDefault().post(EventMap.LoginEvent())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UMShare needs this forwarding to finish the WeChat authorization and call the
        // UMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    // Returns "" when READ_PHONE_STATE is not granted or an exception is thrown. Otherwise it
    // returns the telephony device id.
    fun getIMEI(context: Context): String? {
        var ret = ""
        try {
            val telephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return ret
            }
            ret = telephonyMgr.deviceId
            if (ret.isEmpty()) {
                ret = ""
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ret
    }
}
