/*
 * Fetches the wallet data for MyWalletActivity. Each request runs on the io scheduler and delivers
 * on the Android main thread, so the view can update its widgets, and each is bound with
 * ON_DESTROY through bindRxLifeEx. Success passes the data straight to the view, while failure
 * logs the message, shows it as an error and hides the loading indicator.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我的钱包
 */
class MyWalletPresenter : RxLifePresenter<MyWalletContract.IView>(),
    MyWalletContract.IPresenter {


    override fun getUserCoinList4App(pageIndex: Int, pageSize: Int) {
        val subscribe =
            HttpClientUtils.Builder.getCoomonHttp().getUserCoinList4App(pageIndex, pageSize)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // The page arguments are forwarded to the service unchanged.
        bindRxLifeEx(subscribe.subscribeTx({ data ->
            mvpView.setUserCoinList4App(data)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun myWallet() {
        val subscribe =
            HttpClientUtils.Builder.getCoomonHttp().myWallet()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(subscribe.subscribeTx({ data ->
            mvpView.setMyWallet(data)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }), RxLifePresenter.RxLife.ON_DESTROY)
    }
}
