/*
 * Sends requests that set the payment password or the login password and reports the outcome to
 * the view. Both methods follow the same path: build a JSON body from the password, the repeated
 * password and the user id, show loading, run the call on an IO thread and handle the result on
 * the main thread. On success, loading is hidden and the matching result callback fires. On
 * failure, the error message is logged and shown before loading is hidden.
 */
package com.pelvino.weather.module.personal

import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class SetPasswordPresenter : RxLifePresenter<SetPasswordContract.IView>(), SetPasswordContract.IPresenter {

    override fun setPaymentPassword(
        password: String,
        againPassword: String,
        userId: String
    ) {
        // The map keys become the JSON field names the server reads, so renaming a key changes the
        // request.
        val data = mapOf("againPassword" to againPassword, "password" to password, "userId" to userId)
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(data))
        mvpView.showLoading()
        val subscribe = HttpClientUtils.Builder.coomonHttp.setPayPassword(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setPaymentPasswordResult()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            })
        // Ties the subscription to the presenter's ON_DESTROY lifecycle event.
        bindRxLifeEx(subscribe, RxLife.ON_DESTROY)
    }

    override fun setLoginPassword(
        password: String,
        againPassword: String,
        userId: String
    ) {
        val data = mapOf("againPassword" to againPassword, "password" to password, "userId" to userId)
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(data))
        mvpView.showLoading()
        val subscribe = HttpClientUtils.Builder.coomonHttp.setPassword(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setLoginPasswordResult()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            })
        bindRxLifeEx(subscribe, RxLife.ON_DESTROY)
    }

}
