/*
 * Fetches weather, calendar, user city, user index list and ad callback results for a
 * WeatherContract view. Each method builds its request on the HTTP client returned by
 * HttpClientUtils.Builder.getCoomonHttp(), runs it on the RxJava io scheduler and delivers the
 * outcome on the Android main thread. On success the view's loading indicator is hidden before the
 * result goes to the matching setter. On error the message is logged and shown, and then loading
 * is hidden. Every subscription is handed to bindRxLifeEx with ON_DESTROY.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.MyApp
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.mvp.presenter.RxLifePresenter.RxLife.ON_DESTROY
import com.caldalor.library.utils.AppUtils
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WeatherPresenter : RxLifePresenter<WeatherContract.IView>(),
    WeatherContract.IPresenter {
    /**
     * warpWeft is passed unchanged to the client call, and its result goes to
     * setWeather4Universal.
     */
    override fun queryWeather4Universal(warpWeft: String) {
        // The request runs on Schedulers.io(). observeOn(mainThread) sits before subscribeTx, so
        // both callbacks run on the main thread, which they need because they call into the view.
        bindRxLifeEx(HttpClientUtils.Builder.getCoomonHttp()
            .queryWeather4Universal(warpWeft)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                // Loading is hidden before the data is set, so the setter runs after the indicator
                // is gone.
                mvpView.hideLoading()
                mvpView.setWeather4Universal(it)
            }, {
                // On the error path the message is logged and shown first, and loading is hidden
                // last, which is the reverse of the success order.
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY)
    }

    override fun getByDate(dateStr: String) {
        bindRxLifeEx(HttpClientUtils.Builder.getCoomonHttp()
            .getByDate(dateStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setDateCalendar(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY)
    }

    /**
     * No argument is sent from here, so the request carries only what the client adds itself.
     */
    override fun findUserCityByUserId() {
        bindRxLifeEx(
            HttpClientUtils.Builder.getCoomonHttp().findUserCityByUserId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setUserCityByUserId(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }), ON_DESTROY
        )
    }

    override fun findUserIndexList() {
        // The app's version code, read through AppUtils from MyApp.instance(), is the only
        // parameter sent with this request.
        bindRxLifeEx(HttpClientUtils.Builder.getCoomonHttp()
            .findUserIndexList(AppUtils.getVersionCode(MyApp.instance()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setFindUserIndexList(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY)
    }

    /**
     * rewardType and userIndexId are forwarded unchanged, and the server's reply goes to
     * setCallbackAdver.
     */
    override fun callbackAdver(rewardType: String, userIndexId: String) {
        bindRxLifeEx(HttpClientUtils.Builder.getCoomonHttp()
            .callbackAdver(rewardType, userIndexId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setCallbackAdver(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY)
    }
}
