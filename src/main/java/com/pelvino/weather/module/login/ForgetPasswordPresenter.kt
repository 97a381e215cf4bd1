/*
 * Sends password-reset and SMS-code requests and reports each outcome to a
 * ForgetPasswordContract.IView. Both methods follow one path: the arguments become a JSON body,
 * the view shows loading, the request runs on an IO thread, and the success or error callback
 * comes back on the Android main thread, each ending with hideLoading.
 */
package com.pelvino.weather.module.login

import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class ForgetPasswordPresenter : RxLifePresenter<ForgetPasswordContract.IView>(),
    ForgetPasswordContract.IPresenter {


    override fun resetPassword(mobile: String, code: String, password: String) {
        // Kotlin's mapOf keeps insertion order and Gson writes the entries in that order, so
        // mobile "1", code "2" and password "x" become {"mobile":"1","password":"x","code":"2"}.
        val map = mapOf(
            "mobile" to mobile,
            "password" to password,
            "code" to code
        )
        val mediaType = MediaType.parse("application/json")
        val jsonBody = Gson().toJson(map)
        val bodyParams = RequestBody.create(mediaType, jsonBody)
        mvpView.showLoading()
        val observable = HttpClientUtils.Builder.coomonHttp.resetPassword(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The success lambda takes no value, so no server payload is passed on;
        // resetPasswordResult only signals that the call completed.
        bindRxLifeEx(observable.subscribeVx({
            mvpView.hideLoading()
            mvpView.resetPasswordResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun sendSms(mobile: String, type: String) {
        // This follows the same request pattern as resetPassword. The type value is sent
        // unchanged, and success is reported through sendSmsResult.
        val map = mapOf(
            "mobile" to mobile,
            "type" to type
        )
        val mediaType = MediaType.parse("application/json")
        val jsonBody = Gson().toJson(map)
        val bodyParams = RequestBody.create(mediaType, jsonBody)
        mvpView.showLoading()
        val observable = HttpClientUtils.Builder.coomonHttp.sendSms(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeVx({
            mvpView.hideLoading()
            mvpView.sendSmsResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

}
