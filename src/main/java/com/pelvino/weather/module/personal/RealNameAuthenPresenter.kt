/*
 * Runs the real-name verification, goods, payment-type and order requests for a view and passes
 * each result back to it. Every request method takes the same path: it gets a call from the shared
 * HTTP client, subscribes on the IO scheduler, observes on the Android main thread and then
 * subscribes with an error handler and a success handler that report to mvpView. The three
 * certification lookups show a loading state first and hide it on both outcomes. The methods that
 * send other requests never show it but still call hideLoading on error. The class keeps no
 * fields, so calls are independent of one another and may be made in any order.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.PayTypeBean
import com.pelvino.weather.domin.SystemOrderBean
import com.pelvino.weather.domin.WxOrderBean
import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class RealNameAuthenPresenter : RxLifePresenter<RealNameAuthenContract.IView>(),
    RealNameAuthenContract.IPresenter {
    /**
     * Fetches the certification URL. The error handler logs the message, shows it and clears
     * loading. The success handler clears loading before handing the URL to setAliCertUrl.
     */
    override fun getAliCertUrl() {
        mvpView.showLoading()
        // Switching to the main thread before the handlers run matters because both handlers call
        // view methods, and Android views may only be touched from the main thread.
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().getAliCertUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ob.subscribeTx(
            onError = fun(err: Throwable) {
                LogUtils.d(err.message)
                mvpView.showErrorMsg(err.message!!)
                mvpView.hideLoading()
            },
            onNext = {
                mvpView.hideLoading()
                mvpView.setAliCertUrl(it)
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Same flow as getAliCertUrl, but the server value goes to setAliCertFlag.
     */
    override fun getAliCertFlag() {
        mvpView.showLoading()
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().getAliCertFlag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ob.subscribeTx(
            onError = fun(err: Throwable) {
                LogUtils.d(err.message)
                mvpView.showErrorMsg(err.message!!)
                mvpView.hideLoading()
            },
            onNext = {
                mvpView.hideLoading()
                mvpView.setAliCertFlag(it)
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Same flow as getAliCertUrl, but the server value goes to setUserCertInfo.
     */
    override fun getUserCertInfo() {
        mvpView.showLoading()
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().getUserCertInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ob.subscribeTx(
            onError = fun(err: Throwable) {
                LogUtils.d(err.message)
                mvpView.showErrorMsg(err.message!!)
                mvpView.hideLoading()
            },
            onNext = {
                mvpView.hideLoading()
                mvpView.setUserCertInfo(it)
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun withdrawInfo() {

    }

    /**
     * goodsType is passed to the client unchanged. No loading state is shown here, and the success
     * handler does not call hideLoading. The error path calls it anyway, so a loading state shown
     * by another call is cleared only if this request fails.
     */
    override fun getAndroidGoodsList(goodsType: String) {
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().getAndroidGoodsList(goodsType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ob.subscribeTx(
            onError = {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()

            },
            onNext = {
                mvpView.setAndroidGoodsList(it)
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Sends the entered ID card and real name as a JSON body and tells the view when the server
     * accepts them.
     */
    override fun insertUserCert(idCard: String, realName: String) {
        val m = mapOf(
            "idCard" to idCard,
            "realName" to realName
        )
        // Gson turns the two-entry map into a JSON object. For example, idCard "a" and realName
        // "b" give {"idCard":"a","realName":"b"}, sent with the application/json media type.
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(m))
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().insertUserCert(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // This is the only call that goes through subscribeVx. Its success handler takes no value
        // from the response and only calls setInsertUserCert.
        ob.subscribeVx(
            onError = {
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            },
            onNext = {
                mvpView.setInsertUserCert()
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)

    }

    /**
     * payAmount is passed through as text; no numeric parsing or checking happens here.
     */
    override fun getPayWayTypeList(payAmount: String) {
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().getPayWayTypeList(payAmount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // On success the received list is copied with toMutableList, which always builds a new
        // list, so the view gets a mutable list of its own.
        ob.subscribeTx(
            onError = {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            },
            onNext = {
                mvpView.setPayWayTypeList(it.toMutableList())
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun createSystemOrder(sourceId: String, totalMoney: String, userId: String) {
        // orderType and equipment are fixed at "DIAMOND" and "ANDROID". Only goodsId, totalMoney
        // and userId come from the arguments.
        val m = mapOf(
            "orderType" to "DIAMOND",
            "equipment" to "ANDROID",
            "goodsId" to sourceId,
            "totalMoney" to totalMoney,
            "userId" to userId
        )
        // The JSON body is built but the request only sends the goods id
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(m))
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().createSystemOrder(sourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ob.subscribeTx(
            onError = fun(err: Throwable) {
                LogUtils.d(err.message)
                mvpView.showErrorMsg(err.message!!)
                mvpView.hideLoading()
            },
            onNext = fun(entity: SystemOrderBean) {
                // The SystemOrderBean from the server goes to the view unchanged. No loading state
                // is touched on success.
                mvpView.setCreateSystemOrder(entity)
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Creates an Alipay order for an existing order number and passes the returned string straight
     * to setCreateAlipayOrder.
     */
    override fun createAlipayOrder(orderNo: String, userId: String) {
        val m = mapOf(
            "orderNo" to orderNo,
            "userId" to userId
        )
        // The JSON body is built but the request only sends the order number
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(m))
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().createAliPayOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ob.subscribeTx(
            onError = fun(err: Throwable) {
                LogUtils.d(err.message)
                mvpView.showErrorMsg(err.message!!)
                mvpView.hideLoading()
            },
            onNext = fun(entity: String) {
                mvpView.setCreateAlipayOrder(entity)
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Creates a Yio order for an existing order number.
     */
    override fun createYioOrder(orderNo: String, userId: String) {
        val m = mapOf(
            "orderNo" to orderNo,
            "userId" to userId
        )
        // The JSON body is built but the request only sends the order number
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(m))
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().createYioOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ob.subscribeTx(
            onError = fun(err: Throwable) {
                LogUtils.d(err.message)
                mvpView.showErrorMsg(err.message!!)
                mvpView.hideLoading()
            },
            onNext = fun(entity: List<PayTypeBean>) {
                // The received List<PayTypeBean> is not read. The view is only told that the call
                // succeeded.
                mvpView.setCreateYioOrder()
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Creates a Weixin order for an existing order number. The WxOrderBean it receives goes to
     * setCreateWeixinOrder unchanged.
     */
    override fun createWeixinOrder(orderNo: String, userId: String) {
        val m = mapOf(
            "orderNo" to orderNo,
            "userId" to userId
        )
        // The JSON body is built but the request only sends the order number
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(m))
        val ob =
            HttpClientUtils.Builder.getCoomonHttp().createWeixinOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ob.subscribeTx(
            onError = fun(err: Throwable) {
                LogUtils.d(err.message)
                mvpView.showErrorMsg(err.message!!)
                mvpView.hideLoading()
            },
            onNext = fun(entity: WxOrderBean) {
                mvpView.setCreateWeixinOrder(entity)
            }
        ).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
