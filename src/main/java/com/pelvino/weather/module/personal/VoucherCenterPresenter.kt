/*
 * Fetches payment methods, a user record and goods lists, and creates orders for several payment
 * channels, passing each reply to the bound view. Every method follows the same path: it builds an
 * Observable from the shared HTTP client, runs the request on the IO scheduler, delivers it on the
 * Android main thread, wraps it with subscribeTx and registers it through bindRxLifeEx under
 * ON_DESTROY. Results go to a matching setter on mvpView. Failures are logged, shown with
 * showErrorMsg and then followed by hideLoading. The class declares no fields of its own; the
 * mvpView it uses comes from the base presenter.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.GoodListBean
import com.pelvino.weather.domin.PayTypeBean
import com.pelvino.weather.domin.SystemOrderBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.domin.WxOrderBean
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

class VoucherCenterPresenter : RxLifePresenter<VoucherCenterContract.IView>(), VoucherCenterContract.IPresenter {
    override fun getPayWayTypeList(payAmount: String) {
        // subscribeOn(Schedulers.io()) moves the HTTP call off the main thread.
        // observeOn(mainThread) makes both callbacks below run on the thread where view updates
        // are made.
        val observable: Observable<BaseResponseMelon<List<PayTypeBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().getPayWayTypeList(payAmount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // subscribeTx is typed with the payload type, so the success lambda receives the inner
        // list rather than the BaseResponseMelon envelope. The subscription is handed to
        // bindRxLifeEx tagged with ON_DESTROY.
        bindRxLifeEx(
            subscribeTx<List<PayTypeBean>>(observable, { result ->
                mvpView.setPayWayTypeList(result)
            }, { e ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                // The loading indicator is hidden only on the error path; the success branch calls
                // just the setter.
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY
        )
    }

    /**
     * Looks up the user record by userId and hands it to setUserInRedisInfo. Errors go through the
     * same log, message and hide-loading sequence as the other requests.
     */
    override fun getUserInRedisInfo(userId: String) {
        val observable: Observable<BaseResponseMelon<UserInfoRedis>> =
            HttpClientUtils.Builder.getCoomonHttp().getUserInRedisInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeTx<UserInfoRedis>(observable, { result ->
                mvpView.setUserInRedisInfo(result)
            }, { e ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY
        )
    }

    /**
     * goodsType is passed through unchanged to getAndroidGoodsList, and the returned list goes to
     * setAndroidGoodsList.
     */
    override fun getAndroidGoodsList(goodsType: String) {
        val observable: Observable<BaseResponseMelon<List<GoodListBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().getAndroidGoodsList(goodsType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeTx<List<GoodListBean>>(observable, { result ->
                mvpView.setAndroidGoodsList(result)
            }, { e ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY
        )
    }

    /**
     * orderType and equipment are fixed, while the other three entries come from the arguments.
     * mapOf keeps insertion order, so sourceId "g1", totalMoney "6" and userId "u1" serialise to
     * {"orderType":"DIAMOND","equipment":"ANDROID","goodsId":"g1","totalMoney":"6","userId":"u1"}.
     */
    override fun createSystemOrder(sourceId: String, totalMoney: String, userId: String) {
        val map = mapOf(
            "orderType" to "DIAMOND",
            "equipment" to "ANDROID",
            "goodsId" to sourceId,
            "totalMoney" to totalMoney,
            "userId" to userId
        )
        // The JSON body is built but not passed to the request
        RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))

        // The request is keyed by sourceId, and the SystemOrderBean reply is given to
        // setCreateSystemOrder.
        val observable: Observable<BaseResponseMelon<SystemOrderBean>> =
            HttpClientUtils.Builder.getCoomonHttp().createSystemOrder(sourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeTx<SystemOrderBean>(observable, { result ->
                mvpView.setCreateSystemOrder(result)
            }, { e ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY
        )
    }

    /**
     * Builds the same two-entry map as the Weixin and Yio methods. For orderNo "A1" and userId
     * "u1" it serialises to {"orderNo":"A1","userId":"u1"}.
     */
    override fun createAlipayOrder(orderNo: String, userId: String) {
        val map = mapOf(
            "orderNo" to orderNo,
            "userId" to userId
        )
        // The JSON body is built but not passed to the request
        RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))

        // The Alipay reply payload is a plain String, which is passed as is to
        // setCreateAlipayOrder.
        val observable: Observable<BaseResponseMelon<String>> =
            HttpClientUtils.Builder.getCoomonHttp().createAliPayOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeTx<String>(observable, { result ->
                mvpView.setCreateAlipayOrder(result)
            }, { e ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY
        )
    }

    override fun createWeixinOrder(orderNo: String, userId: String) {
        val map = mapOf(
            "orderNo" to orderNo,
            "userId" to userId
        )
        // The JSON body is built but not passed to the request
        RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))

        // The Weixin reply is a WxOrderBean and goes to setCreateWeixinOrder. Its error handling
        // matches the Alipay path.
        val observable: Observable<BaseResponseMelon<WxOrderBean>> =
            HttpClientUtils.Builder.getCoomonHttp().createWeixinOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeTx<WxOrderBean>(observable, { result ->
                mvpView.setCreateWeixinOrder(result)
            }, { e ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY
        )
    }

    override fun createYioOrder(orderNo: String, userId: String) {
        val map = mapOf(
            "orderNo" to orderNo,
            "userId" to userId
        )
        // The JSON body is built but not passed to the request
        RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))

        // The reply is typed as a list of PayTypeBean, the same envelope type used by
        // getPayWayTypeList.
        val observable: Observable<BaseResponseMelon<List<PayTypeBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().createYioOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The success branch calls setCreateYioOrder with no argument, so the view learns only
        // that a successful reply arrived, not its contents.
        bindRxLifeEx(
            subscribeTx<List<PayTypeBean>>(observable, { result ->
                mvpView.setCreateYioOrder()
            }, { e ->
                LogUtils.d(e.message)
                mvpView.showErrorMsg(e.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY
        )
    }

    override fun withdrawInfo() {}
}
