/*
 * Forwards search-screen requests (follow toggling, paged user search, a room list and a hot list)
 * to the shared HTTP client and passes each outcome to the attached view. Every method builds the
 * same chain. The request is subscribed on the RxJava IO scheduler, results are observed on the
 * Android main thread, and the subscription is bound to the ON_DESTROY lifecycle event. On
 * success, loading is hidden before data is delivered. On failure, the message is logged and
 * shown, then loading is hidden. No method here shows loading, so the caller must do that first.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchPresenter : RxLifePresenter<SearchContract.IView>(), SearchContract.IPresenter {

    /**
     * The success callback ignores any emitted value and only signals completion through
     * setFollowResult. The flag is forwarded to the client as is. This is the only call that uses
     * subscribeVx instead of subscribeTx.
     */
    override fun followAndUnFollow(userId: String, otherUserId: String, flag: Boolean) {

        HttpClientUtils.Builder.coomonHttp.followAndUnFollow(userId, otherUserId, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeVx({
                    mvpView.hideLoading()
                    mvpView.setFollowResult()
                }, { t ->
                    LogUtils.d(t.message)
                    mvpView.showErrorMsg(t.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * The paging values, userId and searchConnent reach the client unchanged, and no page
     * arithmetic happens here, so the view must remember which page it asked for.
     */
    override fun findUserListBySearch4HomePage(pageIndex: Int, pageSize: Int, userId: String, searchConnent: String) {

        HttpClientUtils.Builder.coomonHttp.findUserListBySearch4HomePage(pageIndex, pageSize, userId, searchConnent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setFindUserListBySearch4HomePage(it)
                }, { t ->
                    LogUtils.d(t.message)
                    mvpView.showErrorMsg(t.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun findSearchRoomListLimit() {
        HttpClientUtils.Builder.coomonHttp.findSearchRoomListLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setFindSearchRoomListLimit(it)
                }, { t ->
                    LogUtils.d(t.message)
                    mvpView.showErrorMsg(t.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Follows the same pattern as the room list call: it takes no arguments and hands the result
     * straight to setSearchHotList.
     */
    override fun findSearchHotList() {
        HttpClientUtils.Builder.coomonHttp.findSearchHotList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeTx({
                    mvpView.hideLoading()
                    mvpView.setSearchHotList(it)
                }, { t ->
                    LogUtils.d(t.message)
                    mvpView.showErrorMsg(t.message!!)
                    mvpView.hideLoading()
                }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
