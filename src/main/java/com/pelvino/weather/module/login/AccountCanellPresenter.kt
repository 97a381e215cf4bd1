/*
 * Sends a delete-user request on an IO thread and handles the answer on the main thread, where the
 * view is updated. The subscription is bound to the destroy event, so it stops when the
 * presenter's lifecycle ends.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AccountCanellPresenter : RxLifePresenter<AccountCancellContract.IView>(), AccountCancellContract.IPresenter {

    override fun deleteUser() {
        HttpClientUtils.Builder.coomonHttp.deleteUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                // On success, loading is hidden before the view hears the deletion finished.
                mvpView.hideLoading()
                mvpView.setDeleteUser()
            }, {
                // On failure, the error is logged and shown before loading is hidden.
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            })
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }


}
