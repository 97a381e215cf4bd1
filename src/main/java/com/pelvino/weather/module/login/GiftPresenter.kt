/*
 * Implements the gift presenter. Each method builds one request on
 * HttpClientUtils.Builder.coomonHttp, runs it on an IO thread, and delivers the outcome on the
 * Android main thread to the matching GiftContract.IView callback. On success it calls hideLoading
 * and then passes the response data, or only a completion signal, to the view. On failure it logs
 * the message, shows it, and then calls hideLoading. No method here calls showLoading itself.
 * Every subscription is registered through bindRxLifeEx with RxLife.ON_DESTROY.
 */
package com.pelvino.weather.module.login

import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class GiftPresenter : RxLifePresenter<GiftContract.IView>(), GiftContract.IPresenter {

    override fun luckyGift(
        activityRuleId: String,
        roomId: String,
        sendUserId: String,
        breakTimes: Int,
        positions: String
    ) {
        // The arguments go to the request as separate values rather than as a JSON body as in
        // sendGift, and breakTimes stays an Int.
        val observable = HttpClientUtils.Builder.coomonHttp.luckyGift(
            activityRuleId,
            roomId,
            sendUserId,
            breakTimes,
            positions
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // subscribeTx hands the response to the success lambda as it, which is forwarded unchanged
        // as the list of BreakEggBean results.
        bindRxLifeEx(observable.subscribeTx({
            mvpView.hideLoading()
            mvpView.setLuckyGiftResult(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun getBackPackDiamond() {
        val observable = HttpClientUtils.Builder.coomonHttp.getBackPackDiamond()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeTx({
            mvpView.hideLoading()
            // A null response becomes "0", so the view always receives a non-null string; a reply
            // of "12" passes through as "12".
            mvpView.setBackPackDiamond(it ?: "0")
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun findUserDiamonds() {
        val observable = HttpClientUtils.Builder.coomonHttp.findUserDiamonds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeTx({
            mvpView.hideLoading()
            // The response arrives as an Int and is forwarded unchanged to setUserDiamonds.
            mvpView.setUserDiamonds(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun sendGift(
        giftId: String,
        giftNum: String,
        giftSource: String,
        positions: String,
        receiveUserIds: String,
        roomId: String
    ) {
        // All six arguments go into one JSON object in this order; for example, giftId "3" and
        // giftNum "1" start the body as {"giftId":"3","giftNum":"1",...}.
        val map = mapOf(
            "giftId" to giftId,
            "giftNum" to giftNum,
            "giftSource" to giftSource,
            "positions" to positions,
            "receiveUserIds" to receiveUserIds,
            "roomId" to roomId
        )
        val mediaType = MediaType.parse("application/json")
        val jsonBody = Gson().toJson(map)
        val bodyParams = RequestBody.create(mediaType, jsonBody)
        val observable = HttpClientUtils.Builder.coomonHttp.sendGift(bodyParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The success lambda of subscribeVx takes no value, so sendGiftResult only signals
        // completion.
        bindRxLifeEx(observable.subscribeVx({
            mvpView.hideLoading()
            mvpView.sendGiftResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun sendChatGift(otherUserId: String, giftNum: String, giftId: String) {
        // Uses the sendGiftMsg endpoint with plain arguments, yet reports success through the same
        // sendGiftResult as sendGift.
        val observable = HttpClientUtils.Builder.coomonHttp.sendGiftMsg(otherUserId, giftNum, giftId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeVx({
            mvpView.hideLoading()
            mvpView.sendGiftResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun getGiftList(type: String) {
        // The type value is passed straight to the endpoint, and the returned list goes to
        // setGiftList unchanged, with no filtering or caching in the presenter.
        val observable = HttpClientUtils.Builder.coomonHttp.getGiftList(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeTx({
            mvpView.hideLoading()
            mvpView.setGiftList(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

    override fun getKnapsackGiftList(userId: String) {
        // Fetches the backpack list for the given userId; the result reaches setKnapsackGiftList
        // unchanged.
        val observable = HttpClientUtils.Builder.coomonHttp.getKnapsackGiftList(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeTx({
            mvpView.hideLoading()
            mvpView.setKnapsackGiftList(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message ?: throw NullPointerException())
            mvpView.hideLoading()
        }), RxLife.ON_DESTROY)
    }

}
