/*
 * Sends the weather share request for a WeatherShareContract view in the same way as
 * WeatherPresenter. The call runs on the io scheduler and its outcome arrives on the main thread.
 * The view then gets either setShareWechat or an error message, and its loading indicator is
 * hidden in both cases.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.mvp.presenter.RxLifePresenter.RxLife.ON_DESTROY
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WeatherSharePresenter : RxLifePresenter<WeatherShareContract.IView>(),
    WeatherShareContract.IPresenter {
    /**
     * warpWeft and address are forwarded unchanged to the client's shareWechat call.
     */
    override fun shareWechat(warpWeft: String, address: String) {
        bindRxLifeEx(HttpClientUtils.Builder.getCoomonHttp()
            .shareWechat(warpWeft, address)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setShareWechat(it)
            },{
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY)
    }
}
