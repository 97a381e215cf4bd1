/*
 * Drives the login screen's network calls. Each method packs its arguments into a JSON map with
 * Gson and posts it through the shared coomonHttp client. The request runs on the IO scheduler,
 * and its outcome reaches the LoginContract view on the main thread. The four request-style calls
 * show loading first and hide it in both callbacks. Every error path logs the message, shows it to
 * the view and hides loading. Each subscription is registered with RxLifePresenter for the
 * ON_DESTROY event.
 */
package com.pelvino.weather.module.login

import android.text.TextUtils

import com.pelvino.weather.MyApp
import com.pelvino.weather.util.ConfigUtils
import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class LoginPresenter : RxLifePresenter<LoginContract.IView>(), LoginContract.IPresenter {
    /**
     * Sends mobile, code and userId as one JSON object. The success lambda ignores any payload, so
     * the view only learns that binding succeeded, through bindMobileResult.
     */
    override fun bindMobile(mobile: String, code: String, userId: String) {
        val json1: Map<String, String> = mapOf("mobile" to mobile, "code" to code,"userId" to userId)
        val gson = Gson()
        // The content type is set by hand to application/json, so the body is the raw Gson string
        // of the map, for example {"mobile":"...","code":"...","userId":"..."}.
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), gson.toJson(json1))
        // Loading is shown before the request is built and hidden in both callbacks, so each
        // outcome closes the indicator.
        mvpView.showLoading()
        // subscribeOn moves the HTTP call off the main thread, and observeOn brings the callbacks
        // back to it so the view can be touched.
        val observable =
                HttpClientUtils.Builder.coomonHttp.bindMobile(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable
                .subscribeVx({
                    mvpView.hideLoading()
                    mvpView.bindMobileResult()
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                })
        // Registers the disposable with RxLifePresenter for ON_DESTROY, as every other method here
        // does, so pending requests are tied to the presenter's lifetime.
        bindRxLifeEx(disposable, RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun thirdpartylogin(
            iconKey: String,
            sex: String,
            username: String,
            thirdpartyClient: String,
            thirdpartyId: String,
            thirdpartyPlatformId: String,
            deviceId: String
    ) {
        // thirdpartyId is sent twice, also under openid. deviceId is read from the stored
        // device_token preference, with a fixed fallback string when none is saved.
        val json1: Map<String, String> = mapOf("iconKey" to iconKey, "sex" to sex, "username" to username,
                "thirdpartyClient" to thirdpartyClient,
                "thirdpartyId" to thirdpartyId,
                "thirdpartyPlatformId" to thirdpartyPlatformId,
                "openid" to thirdpartyId,
                "deviceId" to SPUtils.getString("device_token","YOUR_DEFAULT_DEVICE_TOKEN"))
        val gson = Gson()
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), gson.toJson(json1))
        mvpView.showLoading()
        val observable =
                HttpClientUtils.Builder.coomonHttp.thirdpartylogin(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.thirdpartyloginResult(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                })
        bindRxLifeEx(disposable, RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * The type value is passed through unchanged, and success only triggers sendSmsResult with no
     * payload.
     */
    override fun sendSms(mobile: String, type: String) {
        val json1: Map<String, String> = mapOf("mobile" to mobile, "type" to type)
        val gson = Gson()
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), gson.toJson(json1))
        mvpView.showLoading()
        val observable =
                HttpClientUtils.Builder.coomonHttp.sendSms(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable
                .subscribeVx({
                    mvpView.hideLoading()
                    mvpView.sendSmsResult()
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                })
        bindRxLifeEx(disposable, RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun login(mobile: String, code: String, loginWay: String, password: String) {
        // client is fixed to APP, and thirdpartyPlatformId comes from the app channel via
        // ConfigUtils. The same body is posted whichever endpoint is chosen below, so password and
        // code are both present in either case.
        val json1: Map<String, String> = mapOf("mobile" to mobile, "code" to code, "loginWay" to loginWay, "password" to password, "client" to "APP",
                "thirdpartyPlatformId" to ConfigUtils.getChannel(MyApp.instance()),
                "deviceId" to SPUtils.getString("device_token","YOUR_DEFAULT_DEVICE_TOKEN"))
        val gson = Gson()
        val requestBody =
                RequestBody.create(MediaType.parse("application/json"), gson.toJson(json1))
        mvpView.showLoading()
        // No verification code means password login, otherwise log in by SMS code
        if (TextUtils.isEmpty(code)) {
            val observable =
                    HttpClientUtils.Builder.coomonHttp.login(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
            val disposable = observable
                    .subscribeTx({
                        mvpView.hideLoading()
                        mvpView.loginResult(it)
                    }, {
                        LogUtils.d(it.message)
                        mvpView.showErrorMsg(it.message!!)
                        mvpView.hideLoading()
                    })
            bindRxLifeEx(disposable, RxLifePresenter.RxLife.ON_DESTROY)
        } else {
            val observable =
                    HttpClientUtils.Builder.coomonHttp.loginByMobile(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
            val disposable = observable
                    .subscribeTx({
                        mvpView.hideLoading()
                        mvpView.loginResult(it)
                    }, {
                        LogUtils.d(it.message)
                        mvpView.showErrorMsg(it.message!!)
                        mvpView.hideLoading()
                    })
            bindRxLifeEx(disposable, RxLifePresenter.RxLife.ON_DESTROY)

        }


    }

    /**
     * Passes userId directly to the client call instead of a JSON body, and never calls
     * showLoading. The result goes to setUserInRedisInfo.
     */
    override fun getUserInRedisInfo(userId: String) {
        val observable =
                HttpClientUtils.Builder.coomonHttp.getUserInRedisInfo(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable
                .subscribeTx({
                    mvpView.setUserInRedisInfo(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                })
        bindRxLifeEx(disposable, RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Sends no parameters of its own and, like getUserInRedisInfo, never calls showLoading. The
     * response is handed to setUserInfoByToken.
     */
    override fun findUserInfoByToken() {
        val observable =
                HttpClientUtils.Builder.coomonHttp.findUserInfoByToken()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        val disposable = observable
                .subscribeTx({
                    mvpView.setUserInfoByToken(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                })
        bindRxLifeEx(disposable, RxLifePresenter.RxLife.ON_DESTROY)
    }
}
