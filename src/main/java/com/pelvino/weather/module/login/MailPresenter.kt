/*
 * Loads three paged user lists (good friends, fans and follows) from HttpClientUtils.coomonHttp
 * and passes each to the matching setter on the MailContract view. Each request runs on the RxJava
 * io scheduler, and results come back on the Android main thread, so every mvpView call happens on
 * the UI thread. On success loading is hidden, then the list is set. On error the message is
 * logged, shown through showErrorMsg, and then loading is hidden. Each subscription is bound with
 * bindRxLifeEx(ON_DESTROY), and the presenter keeps no fields of its own, so the three calls can
 * run in any order.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.MailListBean
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MailPresenter : RxLifePresenter<MailContract.IView>(), MailContract.IPresenter {

    /**
     * pageIndex and pageSize go to the request unchecked, so the caller decides the paging values.
     */
    override fun getGoodFriendList(pageIndex: Int, pageSize: Int) {
        HttpClientUtils.coomonHttp.getGoodFriendList(pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({ data: List<MailListBean> ->
                mvpView.hideLoading()
                // Loading is hidden before the list is handed over.
                mvpView.setGoodFriendList(data)
            }, { e: Throwable ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            })
            .bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Same flow as getGoodFriendList, but results go to setFansList.
     */
    override fun getFansList(pageIndex: Int, pageSize: Int) {
        HttpClientUtils.coomonHttp.getFansList(pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({ data: List<MailListBean> ->
                mvpView.hideLoading()
                mvpView.setFansList(data)
            }, { e: Throwable ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            })
            .bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Same flow again, with results going to setFollowList.
     */
    override fun getFollowList(pageIndex: Int, pageSize: Int) {
        HttpClientUtils.coomonHttp.getFollowList(pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({ data: List<MailListBean> ->
                mvpView.hideLoading()
                mvpView.setFollowList(data)
            }, { e: Throwable ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            })
            .bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }
}
