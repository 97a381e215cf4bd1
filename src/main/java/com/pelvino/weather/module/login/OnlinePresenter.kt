/*
 * Presenter for the online-user screen. Each method sends one request through the shared HTTP
 * client. The request runs on the IO scheduler, and its result is observed on the Android main
 * thread before reaching the bound view. Every failure path does the same three things: it logs
 * the throwable's message, shows it through showErrorMsg, and then hides loading. Each
 * subscription is bound to RxLife.ON_DESTROY, which ties it to the view's lifecycle.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.OnlineListBean
import com.google.gson.Gson
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 *@Description:编辑管理
 */
class OnlinePresenter : RxLifePresenter<OnlineContract.IView>(), OnlineContract.IPresenter {
    /**
     * The success callback (subscribeVx) passes nothing on; it only tells the view that the
     * removal finished, after hiding loading.
     */
    override fun deleteManagerByRoomIdAndUserId(roomId: String, userId: String) {
        HttpClientUtils.Builder.getCoomonHttp()
            .deleteManagerByRoomIdAndUserId(userId, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setDeleteManagerByRoomIdAndUserId()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * The map and JSON body built here are not handed to the request below, which takes the two
     * ids directly.
     */
    override fun addManagerByRoomIdAndUserId(roomId: String, userId: String) {
        var map = mapOf("roomId" to roomId, "userId" to userId)
        var body = RequestBody.create(
            MediaType.parse("application/json"),
            Gson().toJson(map)
        )
        HttpClientUtils.Builder.getCoomonHttp()
            .addManagerByRoomIdAndUserId(userId, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setAddManagerByRoomIdAndUserId()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Unlike the two manager calls, this uses subscribeTx, so the decoded response reaches the
     * view as the argument of setOnlineUserList.
     */
    override fun getOnlineUserList(roomId: String) {
        HttpClientUtils.Builder.getCoomonHttp()
            .getOnlineUserList(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setOnlineUserList(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }


}
