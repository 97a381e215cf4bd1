/*
 * Runs the microphone-list requests for a room. Each method builds a request on the io scheduler,
 * delivers it on the main thread and subscribes with a success and an error handler. The
 * subscription is bound to ON_DESTROY. Neither method calls showLoading, so the view must do so
 * before calling. Both handlers hide the loading state.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RequestMicListPresenter : RxLifePresenter<RequestMicListContract.IView>(),
    RequestMicListContract.IPresenter {
    override fun findByRoomId(roomId: String) {
        var vOb = HttpClientUtils.Builder.getCoomonHttp()
            .findByRoomId(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // subscribeTx passes the fetched list to the success handler as it. Loading is hidden
        // before the list is handed to the view.
        bindRxLifeEx(subscribeTx(vOb,{
            mvpView.hideLoading()
            mvpView.setFindByRoomId(it)

        },{
            // The error message is logged, shown to the user, and then loading is hidden.
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun inviteReqMicro(reqPosition: String, flag: String, roomId: String, reqUserId: String) {
        var vOb = HttpClientUtils.Builder.getCoomonHttp()
            .inviteReqMicro(reqPosition,flag, roomId,reqUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // subscribeVx's success handler uses no value, so the view only gets a bare notification.
        bindRxLifeEx(subscribeVx(vOb,{
            mvpView.hideLoading()
            mvpView.setInviteReqMicro()

        },{
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }
}
