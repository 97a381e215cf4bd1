/*
 * Sends the withdrawal request and the user-info requests for the cash withdrawal screen, and
 * passes each result to the view. Every method builds a call on HttpClientUtils.Builder.coomonHttp
 * and runs it on the RxJava IO scheduler. Callbacks are delivered on the Android main thread, any
 * error's message is logged and shown, and the subscription is handed to bindRxLifeEx with
 * ON_DESTROY. The presenter keeps no state between calls, so the methods can be called in any
 * order.
 */
package com.pelvino.weather.module.personal

import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class CashwithDrawalPresenter : RxLifePresenter<CashwithDrawalContract.IView>(),
    CashwithDrawalContract.IPresenter {
    override fun moyeApplyWithdraw(
        alipayAccount: String,
        alipayName: String,
        apctRmb: String,
        userId: String
    ) {
        // Gson turns this map into a JSON object whose values are all strings, so an apctRmb of
        // "10.5" is sent as the string "10.5" and not as a number.
        val map = mapOf(
            "alipayAccount" to alipayAccount,
            "alipayName" to alipayName,
            "apctRmb" to apctRmb,
            "userId" to userId,
        )
        // The media type names no charset, so OkHttp encodes the JSON text as UTF-8.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json"), Gson().toJson(map)
        )
        HttpClientUtils.Builder.coomonHttp.moyeApplyWithdraw(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                {
                    // On this path hideLoading is called only by the error branch; success only
                    // reports that the withdrawal was applied.
                    mvpView.setMoyeApplyWithdraw()
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ).also { it.bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY) }
    }

    override fun getUserCertInfo(userId: String) {
        HttpClientUtils.Builder.coomonHttp.getUserCertInfo(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeHx(
                {
                    mvpView.hideLoading()
                    mvpView.setUserCertInfo(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ).also { it.bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY) }
    }

    override fun getUserWithdrawInfo(userId: String) {
        HttpClientUtils.Builder.coomonHttp.getUserWithdrawInfo(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                {
                    mvpView.setUserWithdrawInfo(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ).also { it.bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY) }
    }

}
