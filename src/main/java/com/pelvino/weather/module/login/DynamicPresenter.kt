/*
 * Sends the dynamic-feed network requests for a DynamicContract view and passes each outcome back
 * to it. Every method follows the same path: it gets an Observable from
 * HttpClientUtils.Builder.coomonHttp, runs the request on the RxJava IO scheduler, delivers on the
 * Android main thread, then subscribes with a success handler that calls one mvpView setter and an
 * error handler that logs, shows the error message and hides loading. Calls that fetch data use
 * subscribeTx, whose success value is the payload rather than the BaseResponseMelon wrapper. The
 * three action calls use subscribeVx and ignore the value. Each subscription is handed to
 * bindRxLifeEx with ON_DESTROY.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.DyamicBean
import com.pelvino.weather.domin.FollowDynamicBean
import com.pelvino.weather.domin.TopicBean
import com.google.gson.Gson
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class DynamicPresenter : RxLifePresenter<DynamicContract.IView>(), DynamicContract.IPresenter {
    override fun getDynamicTopic(pageIndex: Int, pageSize: Int) {

        // pageIndex and pageSize go to the endpoint unchanged, so paging is the caller's concern.
        // subscribeOn(io) keeps the blocking request off the main thread, and
        // observeOn(mainThread) makes both handlers below run where view calls are allowed.
        val dynamicTopic: Observable<BaseResponseMelon<List<TopicBean>>> = HttpClientUtils.Builder.coomonHttp.getDynamicTopic(pageIndex, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        dynamicTopic.subscribeTx({
            mvpView.hideLoading()
            // toMutableList copies the received list, so the view gets its own MutableList rather
            // than the response's read-only List.
            mvpView.setDynamicTopic(it.toMutableList())
        }, { e ->
            LogUtils.d(e.message)
            mvpView.showErrorMsg(e.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun commentByDynamic(
        content: String,
        dynamicCommentId: String,
        dynamicId: String,
        fromUid: String,
        toUid: String
    ) {
        // mapOf keeps insertion order, so the JSON fields come out in this order. An empty string
        // is still sent as an empty value, not left out.
        val params: Map<String, String> = mapOf(
            "content" to content,
            "dynamicCommentId" to dynamicCommentId,
            "dynamicId" to dynamicId,
            "fromUid" to fromUid,
            "toUid" to toUid
        )

        // Gson turns the map into one flat JSON object, for example
        // {"content":"hi","dynamicCommentId":"", ...}, sent with media type application/json.
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(params))

        val commentByDynamic: Observable<BaseResponseMelon<Any>> = HttpClientUtils.Builder.coomonHttp.commentByDynamic(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The success handler takes no payload and only tells the view the call finished. Unlike
        // the fetch calls, it does not call hideLoading on success.
        commentByDynamic.subscribeVx({
            mvpView.setCommentByDynamicResult()
        }, { e ->
            LogUtils.d(e.message)
            mvpView.showErrorMsg(e.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * The three ids and flag are forwarded as they are. This method does not choose between
     * separate praise and unpraise requests itself.
     */
    override fun praiseAndUnPraise(userId: String, bypraiseUserId: String, dynamicId: String, flag: Boolean) {

        val praiseAndUnPraise: Observable<BaseResponseMelon<Any>> =
            HttpClientUtils.Builder.coomonHttp.praiseAndUnPraise(userId, bypraiseUserId, dynamicId, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        praiseAndUnPraise.subscribeVx({
            mvpView.setPraiseResult()
        }, { e ->
            LogUtils.d(e.message)
            mvpView.showErrorMsg(e.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Like praiseAndUnPraise, flag is passed straight through, and success only calls
     * setFollowResult.
     */
    override fun followAndUnFollow(userId: String, otherUserId: String, flag: Boolean) {

        val followAndUnFollow: Observable<BaseResponseMelon<Any>> =
            HttpClientUtils.Builder.coomonHttp.followAndUnFollow(userId, otherUserId, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        followAndUnFollow.subscribeVx({
            mvpView.setFollowResult()
        }, { e ->
            LogUtils.d(e.message)
            mvpView.showErrorMsg(e.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Same shape as getDynamicTopic with a userId added. The page of DyamicBean items reaches the
     * view through setDynamicSelectedList.
     */
    override fun getDynamicSelectedList(pageIndex: Int, pageSize: Int, userId: String) {
        val dynamicSelectedList: Observable<BaseResponseMelon<List<DyamicBean>>> =
            HttpClientUtils.Builder.coomonHttp.getDynamicSelectedList(pageIndex, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        dynamicSelectedList.subscribeTx({
            mvpView.hideLoading()
            mvpView.setDynamicSelectedList(it.toMutableList())
        }, { e ->
            LogUtils.d(e.message)
            mvpView.showErrorMsg(e.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun findMyDynamicVoPages(pageIndex: Int, pageSize: Int, userId: String) {
        val findMyDynamicVoPages: Observable<BaseResponseMelon<List<DyamicBean>>> =
            HttpClientUtils.Builder.coomonHttp.findMyDynamicVoPages(pageIndex, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        findMyDynamicVoPages.subscribeTx({
            mvpView.hideLoading()
            mvpView.setMyDynamicVoPages(it.toMutableList())
        }, { e ->
            LogUtils.d(e.message)
            mvpView.showErrorMsg(e.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun getDynamicFollowList(pageIndex: Int, pageSize: Int, userId: String) {
        // Unlike the other fetch calls, the payload is a single FollowDynamicBean, not a list, so
        // it goes to the view without toMutableList.
        val dynamicFollowList: Observable<BaseResponseMelon<FollowDynamicBean>> =
            HttpClientUtils.Builder.coomonHttp.getDynamicFollowList(pageIndex, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        dynamicFollowList.subscribeTx({
            mvpView.hideLoading()
            mvpView.setDynamicFollowList(it)
        }, { e ->
            LogUtils.d(e.message)
            mvpView.showErrorMsg(e.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun getDynamicNewestList(pageIndex: Int, pageSize: Int, userId: String) {
        val dynamicNewestList: Observable<BaseResponseMelon<List<DyamicBean>>> =
            HttpClientUtils.Builder.coomonHttp.getDynamicNewestList(pageIndex, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        dynamicNewestList.subscribeTx({
            mvpView.hideLoading()
            mvpView.setDynamicNewestList(it.toMutableList())
        }, { e ->
            LogUtils.d(e.message)
            mvpView.showErrorMsg(e.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
