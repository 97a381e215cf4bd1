/*
 * Shows the settings screen, where each row opens another screen, the version row asks the server
 * for an update, and the logout button clears the token and relaunches the app. While a user_token
 * is stored, onResume asks SettingPwdPresenter whether login and payment passwords exist. Its
 * answers land in isSetLoginPassword and isSetPayPassword, which the password rows then pass on as
 * extras. The version check runs on the io scheduler and answers on the main thread, and
 * versionDisposable holds the single live request so it can be dropped on a new tap or in
 * onDestroy.
 */
package com.pelvino.weather.module.setting

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvino.weather.R
import com.pelvino.weather.common.DownloadKey
import com.pelvino.weather.dialog.UpdateFragment
import com.pelvino.weather.domin.checkUpdateBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.SettingPwdContract
import com.pelvino.weather.module.login.SettingPwdPresenter
import com.google.gson.Gson
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.http.HttpConfig
import com.caldalor.library.utils.AppUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.bralaro.eight.http.HttpClientUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class SettingActivity : BaseMvpActivity<SettingPwdContract.IPresenter>(),SettingPwdContract.IView {
    /**
     * Stays false until setCheckSetLoginPassword runs, so a tap on the login password row before
     * the presenter answers, or while logged out, sends false.
     */
    var isSetLoginPassword = false
    /**
     * Same rule as isSetLoginPassword, for the payment row; its answer also sets that row's label.
     */
    var isSetPayPassword = false
    private var versionDisposable: Disposable? = null
    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<QMUITopBar>(R.id.topbar).setTitle("设置")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_dqbb).setText("Version " + AppUtils.getVersionName(this))
        findViewById<RelativeLayout>(R.id.rl_setting_gywm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@SettingActivity,AboutUsActivity::class.java))
            }
        })
        findViewById<RelativeLayout>(R.id.rl_setting_dlmm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@SettingActivity,ModifyLoginPasswordActivity::class.java).putExtra("isSetLoginPassword",isSetLoginPassword))
            }
        })
        findViewById<RelativeLayout>(R.id.rl_setting_zfmm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@SettingActivity,ModifyPaymentPasswordActivity::class.java).putExtra("isSetPayPassword",isSetPayPassword))
            }
        })
        findViewById<RelativeLayout>(R.id.rl_setting_tqtz).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@SettingActivity,PushSettingsActivity::class.java))
            }
        })

        findViewById<RelativeLayout>(R.id.rl_setting_zhaq).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@SettingActivity,AccountCancellationActivity::class.java))
            }
        })

        findViewById<RelativeLayout>(R.id.rl_setting_sbfk).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                FeedBackActivity.getInstance().show(supportFragmentManager,"")
            }
        })
        findViewById<RelativeLayout>(R.id.rl_setting_bbjc).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                checkAppVersion()
            }
        })
        findViewById<QMUIRoundButton>(R.id.btn_go_out).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The token is removed first, so restartApplication rebuilds the headers from
                // storage after the removal and the relaunched screens find no token.
                SPUtils.remove("user_token")
                // Revokes the WeChat authorization; the listener ignores every outcome, and
                // restartApplication runs right after this call returns, without waiting for it.
                UMShareAPI.get(this@SettingActivity)
                    .deleteOauth(this@SettingActivity, SHARE_MEDIA.WEIXIN,object :UMAuthListener{
                        override fun onComplete(
                            share_media: SHARE_MEDIA?,
                            i: Int,
                            map: MutableMap<String, String>?
                        ) {

                        }

                        override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {

                        }

                        override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {

                        }

                        override fun onStart(share_media: SHARE_MEDIA?) {

                        }
                    }
                    )

                restartApplication()
            }
        })
    }
    /**
     * Relaunches the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, then resets the shared
     * HTTP headers from storage, posts LogOutEvent on RxBus for any listeners and closes this
     * screen.
     */
    private fun restartApplication() {
        //获取启动activity的包路径
        val intent: Intent =
            packageManager.getLaunchIntentForPackage(packageName)!!
        //清除其上的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        //重启
        startActivity(intent)

        // Header values are read back from SPUtils at this point, so user_token reflects the
        // logout just done and warpWeft keeps the stored xy value.
        HttpConfig.setHeaders(mapOf(
            "user_token" to SPUtils.getString("user_token"),
            "warpWeft" to SPUtils.getString("xy")
        ))
        RxBusTools.getDefault().post(EventMap.LogOutEvent())
        finish()

    }

    override fun initData() {
        // The logout button is shown only when a non-empty user_token is stored; TextUtils.isEmpty
        // treats null and an empty string alike as logged out.
        findViewById<QMUIRoundButton>(R.id.btn_go_out).visibility = if(!TextUtils.isEmpty(SPUtils.getString("user_token")))View.VISIBLE else View.GONE


    }

    /**
     * Asks both password checks each time the screen shows, so the rows follow a password set meanwhile.
     */
    override fun onResume() {
        super.onResume()
        // Without a token neither check is sent, so both flags keep their previous values.
        if (!TextUtils.isEmpty(SPUtils.getString("user_token"))) {
            presenter.checkSetLoginPassword()
            presenter.checkSetPayPassword()
        }
    }

    /**
     * Builds a JSON body from the package name and version code and posts it. A 200 reply fills
     * DownloadKey and shows UpdateFragment; any other reply or error shows an error toast.
     */
    private fun checkAppVersion(){
        val toJson = Gson().toJson(
                mapOf(
                        Pair("appId", AppUtils.getPackageName(this)),
                        Pair("versionCode", AppUtils.getVersionCode(this))
                )
        )

        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), toJson)
        val coomonHttp = HttpClientUtils.Builder.getCoomonHttp()
        // Disposing the earlier request first means repeated taps leave only the newest check able
        // to show a dialog or toast.
        versionDisposable?.dispose()
        versionDisposable = coomonHttp.checkAppVersion(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<BaseResponseMelon<checkUpdateBean>>{
                override fun accept(response: BaseResponseMelon<checkUpdateBean>?) {
                    // Any code other than 200 counts as a failure, and the server's msg is shown
                    // as the error text.
                    if (response!!.code != 200){
                        val msg = response.msg
                        val activity = this@SettingActivity
                        if (activity != null){
                            ToastUtils.showError(activity,msg)
                        }
                    }else{
                        // The DownloadKey fields are all set before UpdateFragment.showIn is
                        // called.
                        DownloadKey.apkUrl = response.data.path
                        DownloadKey.version = response.data.versionName
                        // Each # in content becomes a line break, so "Fix A#Fix B" is shown on two
                        // lines.
                        DownloadKey.msg = response.data.content.replace("#", "\n")

                        UpdateFragment.showIn(supportFragmentManager)
                    }
                }
            },object :Consumer<Throwable>{
                // Any error the request stream reports shows one fixed error toast rather than the
                // throwable's message.
                override fun accept(response: Throwable?) {
                    val activity = this@SettingActivity
                    if (activity != null){
                        ToastUtils.showError(activity,"网络连接错误")
                    }
                }
            })
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {

    }

    override fun registerPresenter(): Class<out SettingPwdContract.IPresenter> {
        return SettingPwdPresenter::class.java

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun onDestroy() {
        // Drops a version check still in flight so its callbacks do not run against a destroyed
        // activity.
        versionDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Only stores the answer; the login row label does not change.
     */
    override fun setCheckSetLoginPassword(data: Boolean) {
        isSetLoginPassword = data
    }

    override fun setCheckSetPayPassword(data: Boolean) {
        isSetPayPassword = data

        // The label follows the answer, showing modify when a payment password exists and set when
        // not, matching the title ModifyPaymentPasswordActivity picks from the same flag.
        findViewById<TextView>(R.id.tv_setting_pay).text = if(data) "修改支付密码" else "设置支付密码"

    }


}
