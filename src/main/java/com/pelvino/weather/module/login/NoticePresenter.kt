/*
 * Sends notice and user requests through HttpClientUtils.coomonHttp and passes the results to the
 * NoticeContract view. Each request subscribes on the io scheduler and observes on the Android
 * main thread, so view callbacks run on the UI thread. The error handlers log the message, show it
 * through showErrorMsg and then hide loading. Every subscription is bound with
 * bindRxLifeEx(ON_DESTROY), and the presenter holds no state between calls.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.NoticeBean
import com.pelvino.weather.domin.UserInfoRedis
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NoticePresenter : RxLifePresenter<NoticeContract.IView>(), NoticeContract.IPresenter {

    override fun findUserInfoByToken() {
    }

    /**
     * The userId is passed through unchanged, and the UserInfoRedis result goes straight to
     * setUserInRedisInfo.
     */
    override fun getUserInRedisInfo(userId: String) {
        HttpClientUtils.coomonHttp.getUserInRedisInfo(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({ data: UserInfoRedis ->
                mvpView.setUserInRedisInfo(data)
            }, { e: Throwable ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            })
            .bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Uses subscribeVx, whose success handler receives no value, so the view only learns that the
     * update finished.
     */
    override fun updateNotice(roomId: String, notice: String) {
        HttpClientUtils.coomonHttp.updateNotice(roomId, notice)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setUpdateNotice()
            }, { e: Throwable ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            })
            .bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Paging values are forwarded as given, and the returned NoticeBean list goes to
     * setMessageNoticeList after loading is hidden.
     */
    override fun getMessageNoticeList(pageIndex: Int, pageSize: Int) {
        HttpClientUtils.coomonHttp.getMessageNoticeList(pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({ data: List<NoticeBean> ->
                mvpView.hideLoading()
                mvpView.setMessageNoticeList(data)
            }, { e: Throwable ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            })
            .bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Takes no arguments and delivers a single NoticeBean to setIsReadMessageNotice.
     */
    override fun getIsReadMessageNotice() {
        HttpClientUtils.coomonHttp.getIsReadMessageNotice()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({ data: NoticeBean ->
                mvpView.hideLoading()
                mvpView.setIsReadMessageNotice(data)
            }, { e: Throwable ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            })
            .bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

}
