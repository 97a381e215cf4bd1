/*
 * Runs the level screen's two requests on the common HTTP client. Each request subscribes on the
 * IO scheduler and observes on the Android main thread, so the view setters can touch widgets
 * directly. Each subscription is handed to bindRxLifeEx with ON_DESTROY. The two requests are
 * independent and may finish in either order. On failure, each one logs the message, shows it
 * through showErrorMsg and calls hideLoading.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyGradePresenter : RxLifePresenter<MyGradeContract.IView>(), MyGradeContract.IPresenter {

    override fun getUserKnighthoodInfo(userId: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp().getUserKnighthoodInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The success callback hands the bean straight to the view without checking it.
        bindRxLifeEx(subscribeTx(observable,
                {
                    mvpView.setUserKnighthoodInfo(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun getUserInRedisInfo(userId: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp().getUserInRedisInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(subscribeTx(observable,
                {
                    // The cached profile supplies the age and sex that the level screen displays.
                    mvpView.setUserInRedisInfo(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }), RxLifePresenter.RxLife.ON_DESTROY)
    }
}
