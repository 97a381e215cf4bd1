/*
 * Presenter that submits user feedback over the common HTTP client and tells its view when the
 * request succeeds or fails.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedBackPresenter : RxLifePresenter<FeedBackContract.IView>(),
    FeedBackContract.IPresenter {


    override fun insertFeedback(content: String) {
        // The first argument is always the fixed type "FEEDBACK"; only the content varies.
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .insertFeedback("FEEDBACK", content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // subscribeVx's success lambda reads no result value, so the view gets only a completion
        // signal through setinsertFeedback.
        bindRxLifeEx(observable
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setinsertFeedback()
            },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLifePresenter.RxLife.ON_DESTROY)
    }

}
