/*
 * Presenter for a transfer screen that runs three network calls: it checks whether a pay password
 * is set, looks up a user by dyId, and sends a diamond transfer. Each call starts from
 * Builder.coomonHttp, runs on the IO scheduler and delivers its result on the Android main thread,
 * so the mvpView callbacks run there. Each subscription is bound to RxLife.ON_DESTROY. On success
 * the result goes to the matching mvpView setter and loading is hidden; on failure the message is
 * logged, shown as an error, and loading is hidden.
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

class TransferPresenter : RxLifePresenter<TransferContract.IView>(),
    TransferContract.IPresenter {

    override fun checkSetPayPassword() {
        // This method calls only hideLoading, never showLoading, and passes the response object
        // unchanged to setCheckSetPayPassword.
        Builder.coomonHttp.checkSetPayPassword()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setCheckSetPayPassword(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun getUserByDyId(dyId: String) {
        Builder.coomonHttp.getUserByDyId(dyId = dyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setUserByDyId(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun transferDiamonds(
        diamondNum: String,
        payPassword: String,
        receiverUserId: String
    ) {
        // The keys are the JSON field names; all three values stay strings, so Gson writes the
        // amount quoted, e.g. "diamondNum":"10".
        val map = mapOf(
            "diamondNum" to diamondNum,
            "payPassword" to payPassword,
            "receiverUserId" to receiverUserId
        )
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        // Shown before the request is sent; both onNext and onError hide it again.
        mvpView.showLoading()
        Builder.coomonHttp.transferDiamonds(
            body
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.settransferDiamonds()
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
