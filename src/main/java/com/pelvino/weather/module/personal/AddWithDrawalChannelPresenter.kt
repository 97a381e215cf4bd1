/*
 * Implements the withdrawal-channel presenter. Each method builds one request from
 * HttpClientUtils' common client, runs it on the IO scheduler and delivers its callbacks on the
 * Android main thread. It then hands the subscription to bindRxLifeEx with RxLife.ON_DESTROY. On
 * success the view setter for that request is called; on failure the message is logged, shown as
 * an error and loading is hidden. Only WithdrawIndexVo and applyWithdraw call showLoading first,
 * while the other three call hideLoading without having shown it.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddWithDrawalChannelPresenter : RxLifePresenter<AddWithDrawalChannelContract.IView>(),
    AddWithDrawalChannelContract.IPresenter {

    override fun WithdrawIndexVo() {
        mvpView.showLoading()
        // The platform argument is the fixed literal "ANDROID", and the parsed result goes
        // straight to setWithdrawIndexVo.
        val observable = HttpClientUtils.Builder.getCoomonHttp().WithdrawIndexVo("ANDROID")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The subscription is not kept in a field; it is registered through bindRxLifeEx with
        // RxLife.ON_DESTROY as its lifecycle event.
        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setWithdrawIndexVo(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }),
            RxLife.ON_DESTROY
        )
    }

    override fun withdrawRecord() {
        val observable = HttpClientUtils.Builder.getCoomonHttp().withdrawRecord()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setWithdrawRecord(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }),
            RxLife.ON_DESTROY
        )
    }


    override fun applyWithdraw(withdrawId: String) {
        mvpView.showLoading()
        val observable = HttpClientUtils.Builder.getCoomonHttp().applyWithdraw(withdrawId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // subscribeVx is used instead of subscribeTx, and its success callback ignores any emitted
        // value, so the view only learns that the request succeeded.
        bindRxLifeEx(
            observable.subscribeVx({
                mvpView.hideLoading()
                mvpView.setApplyWithdraw()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }),
            RxLife.ON_DESTROY
        )
    }

    override fun bindWechat(
        openid: String,
        wechatName: String,
        iconUrl: String
    ) {
        // No showLoading precedes this request, yet both success and failure call hideLoading.
        val observable =
            HttpClientUtils.Builder.getCoomonHttp().bindWechat(openid, wechatName, iconUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            observable.subscribeVx({
                mvpView.hideLoading()
                mvpView.setBindWechat()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }),
            RxLife.ON_DESTROY
        )
    }

    override fun findMyInfo() {
        val observable = HttpClientUtils.Builder.getCoomonHttp().myInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(
            observable.subscribeTx({
                // Success only passes the info to setMyInfo and does not hide loading; only the
                // error path calls hideLoading.
                mvpView.setMyInfo(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }),
            RxLife.ON_DESTROY
        )
    }


}
