/*
 * Runs the activity, reward, clock-in and ad-callback requests for its view through the shared
 * HttpClientUtils.Builder.coomonHttp client. Each method subscribes on the IO scheduler and
 * observes on the Android main thread, so every mvpView call runs on the UI thread. On success the
 * result goes to one matching view setter. On failure the message is logged, shown through
 * showErrorMsg, and loading is hidden. Every subscription is tied to RxLife.ON_DESTROY through
 * bindRxLifeEx, and the methods share no state apart from mvpView.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ActivityPresenter : RxLifePresenter<ActivityContract.IView>(), ActivityContract.IPresenter {
    /**
     * Fetches activities of the given type and routes the result to one of two lists according to
     * that type.
     */
    override fun findActivityByType(activityType: String) {
        HttpClientUtils.Builder.coomonHttp
                .findActivityByType(activityType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    // Only the exact string "NORMAL" selects the normal list. Any other value,
                    // such as "HOT" or an empty string, goes to setHotActivityList.
                    if (activityType == "NORMAL"){
                        mvpView.setNormalActivityList(it)
                    }else{
                        mvpView.setHotActivityList(it)
                    }
                }, {
                    // The failure handling here is repeated in every method below: log, show the
                    // message, then hide loading.
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun findByPeriod() {
        HttpClientUtils.Builder.coomonHttp
                .findByPeriod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setByPeriod(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * The request always sends the fixed index type "UP", and the result is shown as the activity
     * description.
     */
    override fun findByIndexType() {
        HttpClientUtils.Builder.coomonHttp
                .findByIndexType("UP")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setActivityDescInfo(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Uses subscribeVx rather than subscribeTx, and the success callback passes no data to the
     * view, only the signal that the request finished.
     */
    override fun upApply() {
        HttpClientUtils.Builder.coomonHttp
                .upApply()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeVx({
                    mvpView.hideLoading()
                    mvpView.setUpApply()
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Loads the current user's awards and passes the result straight to setMyAward.
     */
    override fun myAward() {
        HttpClientUtils.Builder.coomonHttp
                .myAward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setMyAward(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Sends the clock-in request and hands whatever the server returns to setUpClock.
     */
    override fun upClock() {
        HttpClientUtils.Builder.coomonHttp
                .upClock()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setUpClock(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun upApplyReturn() {
        HttpClientUtils.Builder.coomonHttp
                .upApplyReturn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setUpApplyReturn(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Calls the client's getCoin endpoint but reports through setUpApplyCoin, with no data passed
     * on success.
     */
    override fun getUpapplyCoin() {
        HttpClientUtils.Builder.coomonHttp
                .getCoin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeVx({
                    mvpView.hideLoading()
                    mvpView.setUpApplyCoin()
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Looks up the ad settings for a reward type and hands them to setFindAdverSetting.
     */
    override fun findAdverSetting(rewardType: String) {
        HttpClientUtils.Builder.coomonHttp
                .findAdverSetting(rewardType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.setFindAdverSetting(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Both rewardType and param go to the server, but only rewardType comes back to the view.
     */
    override fun callbackAdver(rewardType: String, param: String) {
        HttpClientUtils.Builder.coomonHttp
                .callbackAdver(rewardType, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeVx({
                    mvpView.hideLoading()
                    // Passing rewardType back lets the view tell which reward's callback finished,
                    // for example "SIGN" versus another type, because the response carries no data
                    // here.
                    mvpView.setCallbackAdver(rewardType)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
