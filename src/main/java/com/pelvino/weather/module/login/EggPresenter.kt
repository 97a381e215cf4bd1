/*
 * Presenter that fetches lists of gifts, winning records, activities and buttons from the common
 * HTTP client, sends breakegg requests, and hands each result to its view. Every method builds the
 * same chain: the request runs on the IO scheduler, results come back on the Android main thread,
 * and subscribeTx gets a success and an error lambda. Each subscription goes to bindRxLifeEx with
 * ON_DESTROY, tying it to that lifecycle event. mvpView is the only shared state, and none of
 * these methods calls showLoading, though both paths of each call hideLoading.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.ActivityInfoBean
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EggPresenter : RxLifePresenter<EggContract.IView>(),
    EggContract.IPresenter {
    override fun findGiftListByRuleId(activityRuleId: String) {
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // makes both lambdas run where mvpView may touch the UI; dropping either breaks that
        // split.
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .findGiftListByRuleId(activityRuleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Passing ON_DESTROY ties this subscription to the presenter's destroy event rather than
        // leaving it unmanaged.
        bindRxLifeEx(observable
            .subscribeTx(
                {
                    // On success, loading is hidden before the data is handed to the view, so the
                    // view fills its list after the indicator is gone.
                    mvpView.hideLoading()
                    mvpView.setJackPotGiftList(it)
                },
                {
                    // The error path logs and shows the throwable's message first and hides
                    // loading last, the reverse of the success order.
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun findWinningRecordList() {
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .findWinningRecordList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable
            .subscribeTx(
                {
                    mvpView.hideLoading()
                    mvpView.setWinningRecordList(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Hides loading, then passes the first activity of that type to setFindActivityByType.
     */
    override fun findActivityByType(activityType: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .findActivityByType(activityType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable
            .subscribeTx(
                {
                    mvpView.hideLoading()
                    // Only the first element's activityId is kept, wrapped in a new
                    // ActivityInfoBean. For example, three returned activities yield one call
                    // carrying the first's id, and an empty list makes no view call at all,
                    // leaving just the hidden loading.
                    it.firstOrNull()?.let { a -> mvpView.setFindActivityByType(ActivityInfoBean(a.activityId)) }
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun findByActivityId(activityId: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .findByActivityId(activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable
            .subscribeTx(
                {
                    mvpView.hideLoading()
                    mvpView.setFindByActivityId(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLifePresenter.RxLife.ON_DESTROY)
    }

    override fun getButtonListByRuleId(activityRuleId: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .getButtonListByRuleId(activityRuleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable
            .subscribeTx(
                {
                    mvpView.hideLoading()
                    mvpView.setButtonListByRuleId(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * The three ids are forwarded to the HTTP call unchanged and in the same order, and the raw
     * result goes to setBreakEggResult.
     */
    override fun breakegg(activityRuleId: String, roomId: String, breakButId: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .breakegg(activityRuleId, roomId, breakButId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable
            .subscribeTx(
                {
                    mvpView.hideLoading()
                    mvpView.setBreakEggResult(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLifePresenter.RxLife.ON_DESTROY)
    }

}
