/*
 * Presenter that sends two JSON requests: it shares an existing dynamic, and it uploads a new one.
 * Each method puts its string arguments into a map, turns it into an application/json RequestBody
 * with Gson, and sends it through Builder.coomonHttp on the IO scheduler. The outcome is handled
 * on the main thread. Success calls the matching no-argument view callback; an error is logged and
 * shown. Loading is hidden in both cases, but neither method calls showLoading.
 */
package com.pelvino.weather.module.login

import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils.Builder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class UploadDynamicPresenter : RxLifePresenter<UploadDynamicContract.IView>(),
    UploadDynamicContract.IPresenter {


    override fun insertShareByDynamic(
        content: String,
        dynamicId: String,
        fileId: String,
        userId: String
    ) {

        // mapOf keeps insertion order, so Gson writes the JSON fields in this order, using these
        // keys as names.
        val map = mapOf(
            "content" to content,
            "dynamicId" to dynamicId,
            "fileId" to fileId,
            "userId" to userId
        )

        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        Builder.coomonHttp.insertShareByDynamic(
            body
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setInsertShareByDynamic()
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }


    override fun upLoadDynamic(
        content: String,
        fileType: String,
        fileId: String,
        userId: String,
        topicIds: String,
        topicNames: String
    ) {

        // userId is the fourth parameter but goes last in the map, so the JSON follows this order
        // rather than the signature's. topicIds and topicNames are sent as single strings.
        val map = mapOf(
            "content" to content,
            "fileType" to fileType,
            "fileId" to fileId,
            "topicIds" to topicIds,
            "topicNames" to topicNames,
            "userId" to userId
        )

        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        Builder.coomonHttp.upLoadDynamic(
            body
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setDynamicList()
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
