/*
 * Fetches the signed-in user's profile, welfare text and ad setting, and binds a WeChat account,
 * each with one request from HttpClientUtils that runs on the io scheduler and delivers on the
 * Android main thread. Each result or error goes back to the attached PersonalContract.IView, and
 * each subscription is passed to bindRxLifeEx together with RxLife.ON_DESTROY.
 */
package com.pelvino.weather.module.personal

import android.text.TextUtils
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonPresenter : RxLifePresenter<PersonalContract.IView>(), PersonalContract.IPresenter {

    override fun findMyInfo() {
        // With no stored "user_token" the call returns before any request is made, so the view
        // keeps whatever it showed before.
        if(TextUtils.isEmpty(SPUtils.getString("user_token"))) return
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .myInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The success value goes straight to setMyInfo; the error path logs the message, shows it
        // through showErrorMsg and then calls hideLoading.
        bindRxLifeEx(observable.subscribeTx({
            mvpView.setMyInfo(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun getNewWelfare() {
        // Same token guard as findMyInfo: with no stored token no request is sent.
        if(TextUtils.isEmpty(SPUtils.getString("user_token"))) return
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .getNewWelfare()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeTx({
            mvpView.setNewWelfare(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun bindWechat(openid: String, wechatName: String,iconUrl: String) {
        // Unlike findMyInfo, no token check is made here; the view answers setBindWechat by
        // reloading the profile.
        val observable =  HttpClientUtils.Builder.getCoomonHttp()
            .bindWechat(openid,wechatName,iconUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // subscribeVx's success callback uses no response value; it only hides loading and tells
        // the view that the bind went through.
        bindRxLifeEx(observable.subscribeVx({
            mvpView.hideLoading()
            mvpView.setBindWechat()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun findAdverSetting(rewardType: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .findAdverSetting(rewardType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeTx({
            mvpView.hideLoading()
            mvpView.setFindAdverSetting(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

}
