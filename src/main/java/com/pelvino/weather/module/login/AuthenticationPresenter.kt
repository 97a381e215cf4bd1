/*
 * Fetches and submits a user's identity certification through the shared HTTP client. Each request
 * runs on the IO scheduler and its outcome reaches the view on the Android main thread.
 * getUserCertInfo hands the fetched data to setUserCertInfo. insertUserCert packs its six fields
 * into a JSON body and reports only completion through insertUserCertResult. On failure, both
 * methods log the message, show it as an error and then hide loading. Each subscription is bound
 * to the ON_DESTROY lifecycle event.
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

class AuthenticationPresenter : RxLifePresenter<AuthenticationContract.IView>(), AuthenticationContract.IPresenter {
    override fun getUserCertInfo(userId: String) {
        HttpClientUtils.coomonHttp.getUserCertInfo(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeHx({
                mvpView.hideLoading()
                mvpView.setUserCertInfo(it)
            },{
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun insertUserCert(idCard: String, idCardContrary: String, idCardFront: String, idCardWith: String, realName: String, userId: String) {

        var map = mapOf(
            "idCard" to idCard,
            "idCardContrary" to idCardContrary,
            "idCardFront" to idCardFront,
            "idCardWith" to idCardWith,
            "realName" to realName,
            "userId" to userId
        )
        // Gson writes each pair as a string field in the map's order, e.g.
        // {"idCard":"1",...,"userId":"9"}, so an empty argument is sent as "".
        var json = Gson().toJson(map)
        var body = RequestBody.create(MediaType.parse("application/json"), json)
        HttpClientUtils.coomonHttp.insertUserCert(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx ({
                mvpView.hideLoading()
                mvpView.insertUserCertResult()
            },{
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)


    }


}
