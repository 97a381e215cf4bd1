/*
 * Loads one page of a user's blacklist and removes entries from it. Each request runs on the IO
 * scheduler and its result is handed to the view on the main thread. getBlacklist passes the
 * server's list straight to setBlacklist. removeBlacklist sends a JSON body and signals only
 * completion through setremoveBlacklist. On any failure the message is logged and shown before
 * loading is hidden, and each subscription is bound to ON_DESTROY.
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

class BlackListPresenter : RxLifePresenter<BlackListContract.IView>(), BlackListContract.IPresenter{
    override fun getBlacklist(pageIndex: Int, pageSize: Int, userId: String) {
        HttpClientUtils.coomonHttp.getBlacklist(pageIndex, pageSize, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setBlacklist(it)
            },{
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun removeBlacklist(blackUserId: String, operationUserId: String) {
        // For ids 7 and 3 this serializes as {"blackUserId":"7","operationUserId":"3"}, and the
        // two ids must not be swapped.
        var map = mapOf(
            "blackUserId" to blackUserId,
            "operationUserId" to operationUserId
        )

        var json = Gson().toJson(map)
        var body = RequestBody.create(MediaType.parse("application/json"), json)

        HttpClientUtils.coomonHttp.removeBlacklist(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setremoveBlacklist()
            },{
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }
}
