/*
 * Runs two independent lookups through the shared HTTP client, one by date string and one by
 * reward type. Each runs on the IO scheduler and delivers its result on the main thread. On
 * success, loading is hidden and the returned object goes to the matching view setter. On failure,
 * the message is logged and shown, then loading is hidden. Both subscriptions are bound to
 * ON_DESTROY, and if both calls are made, their callbacks may arrive in either order.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CalendarPresenter : RxLifePresenter<CalendarContract.IView>(), CalendarContract.IPresenter{
    override fun getByDate(dateStr: String) {
        HttpClientUtils.coomonHttp.getByDate(dateStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setDateCalendar(it)
            },{
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun findAdverSetting(rewardType: String) {
        HttpClientUtils.coomonHttp.findAdverSetting(rewardType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setFindAdverSetting(it)
            },{
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }
}
