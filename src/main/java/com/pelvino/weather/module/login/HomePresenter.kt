/*
 * Loads the home screen's data: each IPresenter method builds one HTTP observable from
 * getCoomonHttp(), runs it on the IO scheduler, delivers on the Android main thread and reports
 * the outcome to mvpView. The seven methods share no state beyond mvpView and can be called in any
 * order or at once. Each result goes to its own IView setter, so concurrent requests don't
 * overwrite each other, though whichever finishes first calls hideLoading. Every subscription is
 * passed to bindRxLifeEx with ON_DESTROY.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.BannerBean
import com.pelvino.weather.domin.IndexRoomTypeBean
import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.RankingUserInfoBean
import com.pelvino.weather.domin.RoomListBean
import com.pelvino.weather.domin.RoomListNewBean
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.mvp.presenter.RxLifePresenter.RxLife.ON_DESTROY
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomePresenter :
    RxLifePresenter<HomeContract.IView>(),
    HomeContract.IPresenter{

    override fun findLiveById() {
        // subscribeOn keeps the network call off the main thread; observeOn moves the callbacks
        // back to the main thread, which the view calls below require.
        val observable: Observable<BaseResponseMelon<RoomListNewBean>> =
            HttpClientUtils.Builder.getCoomonHttp().findLiveById()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Registers the subscription with the lifecycle binding under ON_DESTROY; the same pattern
        // repeats in every method of this class.
        bindRxLifeEx(
            observable.subscribeTx({
                // subscribeTx hands the success lambda the unwrapped payload rather than the
                // BaseResponseMelon envelope, as the RoomListNewBean parameter of setFindLiveById
                // shows; the loader is hidden before the data is set.
                mvpView.hideLoading()
                mvpView.setFindLiveById(it)
            }, {
                // On failure the message is logged, shown to the user and only then the loader is
                // hidden; no retry is made.
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY
        )
    }

    override fun findImagesByType(imagesType: String,roomTypeId: String) {
        // imagesType and roomTypeId go into the request unchanged, and the resulting BannerBean
        // list is handed to setImagesByType.
        val observable: Observable<BaseResponseMelon<List<BannerBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().findImagesByType(imagesType,roomTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setImagesByType(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY
        )
    }

    override fun openRoom() {
        // Sends no parameters from this side; the OpenRoomBean result goes to setOpenRoomResult,
        // and a failure only shows an error.
        val observable: Observable<BaseResponseMelon<OpenRoomBean>> =
            HttpClientUtils.Builder.getCoomonHttp().openRoom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setOpenRoomResult(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY
        )
    }

    override fun getRankingCharm() {
        // getRankingCharm and getRankingPlute differ only in endpoint and setter; both deliver
        // RankingUserInfoBean lists, so the view tells them apart by which setter is called.
        val observable: Observable<BaseResponseMelon<List<RankingUserInfoBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().getRankingCharm()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setRankingCharm(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY
        )
    }

    override fun getRankingPlute() {
        val observable: Observable<BaseResponseMelon<List<RankingUserInfoBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().getRankingPlute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setRankingPlute(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY
        )
    }

    override fun getRecommendRoomList(roomTypeId: String) {
        // Sends only roomTypeId, with no paging parameters, and hands the list to
        // setRecommendRoomList rather than setIndexRoomList even though both carry RoomListBean.
        val observable: Observable<BaseResponseMelon<List<RoomListBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().getRecommendRoomList(roomTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setRecommendRoomList(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY
        )
    }

    override fun getIndexRoomList(pageIndex: Int, pageSize: Int, roomTypeId: String) {
        // Each call fetches one page, and setIndexRoomList receives only that page, so joining it
        // to earlier pages is up to the view; for example pageIndex 2 with pageSize 20 asks for
        // that single page of 20 items.
        val observable: Observable<BaseResponseMelon<List<RoomListBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().getIndexRoomList(pageIndex,pageSize,roomTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setIndexRoomList(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY
        )
    }

    override fun getIndexRoomType() {
        // Takes no arguments and nothing here caches the result, so each call issues a fresh
        // request.
        val observable: Observable<BaseResponseMelon<List<IndexRoomTypeBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().getIndexRoomType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            observable.subscribeTx({
                mvpView.hideLoading()
                mvpView.setIndexRoomType(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }), ON_DESTROY
        )
    }
}
