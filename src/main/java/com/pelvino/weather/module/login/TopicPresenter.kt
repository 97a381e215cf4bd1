/*
 * Loads topic pages and per-topic post pages from the HTTP client. Each request runs on the IO
 * scheduler and is delivered to the view on the main thread. Both subscriptions are bound to
 * ON_DESTROY. Both paths end by hiding loading, and errors are logged and shown first.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TopicPresenter : RxLifePresenter<TopicContract.IView>(), TopicContract.IPresenter {

    /**
     * The topic is selected by dynamicTopicId, which is passed along with pageIndex, pageSize and
     * userId straight to the client. The resulting list goes to setTopicDetail.
     */
    override fun findDynamicVoPagesByTopicName(pageIndex: Int, pageSize: Int, userId: String, dynamicTopicId: String) {

        HttpClientUtils.Builder.coomonHttp.findDynamicVoPagesByTopicName(pageIndex, pageSize, userId, dynamicTopicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setTopicDetail(it)
                }, { t ->
                    LogUtils.d(t.message)
                    mvpView.showErrorMsg(t.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * On failure the error is shown before loading is hidden, which reverses the success order,
     * where loading is hidden before setDynamicTopic runs.
     */
    override fun getDynamicTopic(pageIndex: Int, pageSize: Int) {

        HttpClientUtils.Builder.coomonHttp.getDynamicTopic(pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setDynamicTopic(it)
                }, { t ->
                    LogUtils.d(t.message)
                    mvpView.showErrorMsg(t.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
