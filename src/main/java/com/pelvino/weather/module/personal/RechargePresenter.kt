/*
 * Fetches recharge and consumption data for the personal module and passes each result to the
 * view. All four methods build the same chain. They request from the common HTTP client, subscribe
 * on the io scheduler and observe on the Android main thread. Success goes to one matching view
 * setter. On error, each logs the message, shows it as text and hides the loading indicator.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds no state of its own, and each request runs independently, so overlapping calls can reach
 * the view in any order.
 */
class RechargePresenter : RxLifePresenter<RechargeContract.IView>(), RechargeContract.IPresenter {

    /**
     * Requests the recharge way options for userId; subscribeOn keeps the network call off the
     * main thread, and observeOn delivers the view update on it.
     */
    override fun getRechargeWayEnum(userId: String) {
        HttpClientUtils.Builder.getCoomonHttp().getRechargeWayEnum(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({ mvpView.setRechargeWayEnum(it) },
                        {
                            LogUtils.d(it.message)
                            // Within this class, hideLoading is called only on the error path,
                            // never after a successful result.
                            mvpView.showErrorMsg(it.message!!)
                            mvpView.hideLoading()
                        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun getConsumeWayEnum(userId: String) {
        HttpClientUtils.Builder.getCoomonHttp().getConsumeWayEnum(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({ mvpView.setConsumeWayEnum(it) },
                        {
                            LogUtils.d(it.message)
                            mvpView.showErrorMsg(it.message!!)
                            mvpView.hideLoading()
                        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * pageIndex and pageSize are forwarded unchanged, so no paging bounds are checked here.
     */
    override fun getRechargeList(pageIndex: Int, pageSize: Int, userId: String, rechargeWay: String) {
        HttpClientUtils.Builder.getCoomonHttp()
                .getRechargeList(pageIndex, pageSize, userId, rechargeWay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({ mvpView.setRechargeList(it) },
                        {
                            LogUtils.d(it.message)
                            mvpView.showErrorMsg(it.message!!)
                            mvpView.hideLoading()
                        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Forwards a parameter named rechargeWay to the consume list request as it is.
     */
    override fun getConsumeList(pageIndex: Int, pageSize: Int, userId: String, rechargeWay: String) {
        HttpClientUtils.Builder.getCoomonHttp()
                .getConsumeList(pageIndex, pageSize, userId, rechargeWay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({ mvpView.setConsumeList(it) },
                        {
                            LogUtils.d(it.message)
                            mvpView.showErrorMsg(it.message!!)
                            mvpView.hideLoading()
                        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
