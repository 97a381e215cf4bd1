/*
 * Asks the HTTP client whether a login password and a pay password have been set, and passes each
 * Boolean to the matching view setter. Both requests run on the IO scheduler, deliver on the main
 * thread, and are bound to ON_DESTROY.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingPwdPresenter : RxLifePresenter<SettingPwdContract.IView>(), SettingPwdContract.IPresenter {
    /**
     * The two checks share no state, so they can be called in either order or together. Each one
     * hides loading itself on both success and failure, so a view that runs both gets hideLoading
     * twice.
     */
    override fun checkSetPayPassword() {
        HttpClientUtils.Builder.coomonHttp.checkSetPayPassword()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setCheckSetPayPassword(it)
            }, { t ->
                LogUtils.d(t.message)
                mvpView.showErrorMsg(t.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun checkSetLoginPassword() {
        HttpClientUtils.Builder.coomonHttp.checkSetLoginPassword()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.hideLoading()
                mvpView.setCheckSetLoginPassword(it)
            }, { t ->
                LogUtils.d(t.message)
                mvpView.showErrorMsg(t.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }



}
