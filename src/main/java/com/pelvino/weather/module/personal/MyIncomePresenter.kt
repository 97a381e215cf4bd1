/*
 * Turns each contract request into one call on the common HTTP client, run on the IO scheduler and
 * observed on the Android main thread. Every method follows the same pattern. On success, the
 * result goes to one view setter. On failure, the message is logged, shown and loading is hidden.
 * Each subscription is bound with RxLife.ON_DESTROY through the base presenter.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyIncomePresenter : RxLifePresenter<MyIncomeContract.IView>(), MyIncomeContract.IPresenter {
    override fun checkUserCertFlag(userId: String) {
        // subscribeOn moves the request onto the IO pool, while observeOn runs both callbacks
        // below on the main thread, where the view may touch widgets.
        val mObservable = HttpClientUtils.Builder.getCoomonHttp().checkUserCertFlag(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        mObservable.subscribeTx({
            // The success lambda receives the result as it; here a Boolean is forwarded unchanged.
            mvpView.checkUserCertFlagResult(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            // hideLoading is called only on this failure path; the success path makes no such call
            // here.
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun exchangeCoinToDiamond(userId: String, coinNum: String) {
        val mObservable =
            HttpClientUtils.Builder.getCoomonHttp().exchangeCoinToDiamond(userId, coinNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // subscribeVx's success lambda ignores its value, so only completion reaches the view.
        mObservable.subscribeVx({
            mvpView.setExchangeCoinToDiamond()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun findRechargeSetting() {
        val mObservable = HttpClientUtils.Builder.getCoomonHttp().findRechargeSetting()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        mObservable.subscribeTx({
            mvpView.setRechargeSetting(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Shares the view callback of exchangeCoinToDiamond, so that callback alone does not tell the
     * view which exchange finished.
     */
    override fun exchangeZcoin(coinNum: String) {
        val mObservable = HttpClientUtils.Builder.getCoomonHttp().exchangeZcoin(coinNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        mObservable.subscribeVx({
            mvpView.setExchangeCoinToDiamond()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun exchangeCharm(charmNum: String) {
        val mObservable = HttpClientUtils.Builder.getCoomonHttp().exchangeCharm(charmNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        mObservable.subscribeVx({
            mvpView.setExchangeCoinToDiamond()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun getUserInRedisInfo(userId: String) {
        val mObservable = HttpClientUtils.Builder.getCoomonHttp().getUserInRedisInfo(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        mObservable.subscribeTx({
            mvpView.setUserInRedisInfo(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * pageIndex and pageSize pass through unchanged; no paging state is kept here, so the caller
     * tracks which page it requested.
     */
    override fun getUserIncomeList(pageIndex: Int, pageSize: Int, userId: String) {
        val mObservable =
            HttpClientUtils.Builder.getCoomonHttp().getUserIncomeList(pageIndex, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        mObservable.subscribeTx({
            // Each page is handed over whole, and the view decides whether to append it to or
            // replace earlier pages.
            mvpView.setUserIncomeList(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
