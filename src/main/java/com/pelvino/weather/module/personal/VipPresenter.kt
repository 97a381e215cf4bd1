/*
 * Fetches member info for the view. It shows loading, runs the request on the io scheduler and
 * delivers on the main thread. Loading is hidden on success and on failure.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VipPresenter : RxLifePresenter<VipContract.IView>(), VipContract.IPresenter {
    override fun findUserMemberMsg() {
        mvpView.showLoading()
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .findUserMemberMsg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The subscription is registered with RxLife.ON_DESTROY. On success, loading is hidden
        // before the data is pushed. On failure, the throwable's message is shown, or its toString
        // when the message is null.
        bindRxLifeEx(
            observable.subscribeTx(
                {
                    mvpView.hideLoading()
                    mvpView.setFindUserMemberMsg(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message ?: it.toString())
                    mvpView.hideLoading()
                })
            , RxLifePresenter.RxLife.ON_DESTROY
        )
    }

}
