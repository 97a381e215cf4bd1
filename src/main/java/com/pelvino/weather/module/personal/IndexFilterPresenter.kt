/*
 * Loads the qualification list for the filter view. It shows loading, requests qualiList on the IO
 * scheduler and delivers the result on the main thread. The list or the error message goes to the
 * view, and loading is hidden in both cases.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IndexFilterPresenter :RxLifePresenter<IndexFilterContract.IView>(),IndexFilterContract.IPresenter {


    override fun qualiList() {
        mvpView.showLoading()
        val qi= HttpClientUtils.Builder.getCoomonHttp().qualiList().subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread())
        val subscription = qi.subscribeTx({
            mvpView.hideLoading()
            mvpView.setqualiList(it)
        },{
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        })
        // The subscription is tied to the ON_DESTROY event of this presenter's lifecycle.
        bindRxLifeEx(subscription, RxLife.ON_DESTROY)
    }
}
