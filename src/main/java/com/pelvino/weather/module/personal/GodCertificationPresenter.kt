/*
 * Fetches the user's qualification data and opens orders through the shared HTTP client, then
 * reports back to the view. Each call shows loading, runs the request on the IO scheduler and
 * delivers on the main thread. It hides loading on success or failure, shows any error message,
 * and binds the subscription to the ON_DESTROY lifecycle event.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GodCertificationPresenter:RxLifePresenter<GodCertificationContract.IView>(),GodCertificationContract.IPresenter {

    override fun showQualificationByUserId() {
        mvpView.showLoading()
        val qi= HttpClientUtils.Builder.getCoomonHttp().showQualificationByUserId().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
        val subscription = qi.subscribeTx({
            mvpView.hideLoading()
            mvpView.setShowQualificationByUserId(it)
        },{
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        })
        bindRxLifeEx(subscription, RxLife.ON_DESTROY)
    }

    override fun openOrder() {
        mvpView.showLoading()
        // The flag is always passed as true from here.
        val qi= HttpClientUtils.Builder.getCoomonHttp().openOrder(true).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
        // The success callback uses no payload and only tells the view that opening succeeded.
        val subscription = qi.subscribeVx({
            mvpView.hideLoading()
            mvpView.setOpenOrder()
        },{
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        })
        bindRxLifeEx(subscription, RxLife.ON_DESTROY)
    }
}
