/*
 * Presenter for push-notification settings. It fetches the current user's settings and saves new
 * morning and afternoon flags and times. Both calls use the IO scheduler for the request and the
 * main thread for results. The load result goes to setUserPushByUserId, while a save only triggers
 * setSaveUserPush. On any failure, the message is logged and shown, and loading is hidden. Both
 * subscriptions are bound to RxLife.ON_DESTROY.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.WeatherNoticeSetting
import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 *@Description:推送设置
 */
class PushSettingPresenter : RxLifePresenter<PushSettingContract.IView>(),
    PushSettingContract.IPresenter {
    /**
     * Shows loading before the request; both the success and the error callback hide it again.
     */
    override fun findUserPushByUserId() {
        mvpView.showLoading()
        HttpClientUtils.Builder.getCoomonHttp()
            .findUserPushByUserId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setUserPushByUserId(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun saveUserPush(
        amFlag: Boolean,
        amTime: String,
        pmFlag: Boolean,
        pmTime: String,
        userId: String
    ) {
        // Gson writes the flags as JSON booleans and the rest as strings, giving a body like
        // {"amFlag":true,"amTime":…,"pmFlag":false,"pmTime":…,"userId":…}.
        var map = mapOf(
            "amFlag" to amFlag,
            "amTime" to amTime,
            "pmFlag" to pmFlag,
            "pmTime" to pmTime,
            "userId" to userId
        )
        // The media type has no charset, so OkHttp encodes the string as UTF-8 and adds that
        // charset to the content type.
        var body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(map)
        )
        HttpClientUtils.Builder.getCoomonHttp()
            .saveUserPush(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setSaveUserPush()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
