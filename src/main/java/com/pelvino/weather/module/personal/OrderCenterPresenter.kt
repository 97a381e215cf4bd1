package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Orders placed and received. Every request runs on the io scheduler, delivers on the main thread
 * and is disposed on ON_DESTROY; every failure shows its message and hides loading.
 */
class OrderCenterPresenter : RxLifePresenter<OrderCenterContract.IView>(), OrderCenterContract.IPresenter {

    /**
     * Hands the view only the rows of the returned page.
     */
    override fun findSendList(pageIndex: Int, pageSize: Int, orderStatus: String) {
        HttpClientUtils.Builder.getCoomonHttp().findSendList(pageIndex, pageSize, orderStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.setFindSendList(it.result)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun findReceiveList(pageIndex: Int, pageSize: Int, orderStatus: String) {
        HttpClientUtils.Builder.getCoomonHttp().findReceiveList(pageIndex, pageSize, orderStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                mvpView.setFindReceiveList(it.result)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun confirmService(chatOrderId: String) {
        HttpClientUtils.Builder.getCoomonHttp().confirmService(chatOrderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.setConfirmService()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun startService(chatOrderId: String) {
        HttpClientUtils.Builder.getCoomonHttp().startService(chatOrderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.setStartService()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun refuseOrder(chatOrderId: String) {
        HttpClientUtils.Builder.getCoomonHttp().refuseOrder(chatOrderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.setRefuseOrder()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun receiveOrder(chatOrderId: String) {
        HttpClientUtils.Builder.getCoomonHttp().receiveOrder(chatOrderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.setReceiveOrder()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Posts the order as a JSON body whose keys are the parameter names, all values strings.
     */
    override fun placeChatOrder(giftNum: String, receiveUserId: String, userQualiId: String) {
        val map = mapOf(
            "giftNum" to giftNum,
            "receiveUserId" to receiveUserId,
            "userQualiId" to userQualiId
        )
        val body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        HttpClientUtils.Builder.getCoomonHttp().placeChatOrder(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.setPlaceChatOrder()
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * The server may send no order (data null); the view is then not called.
     */
    override fun chatOrderInfo(chatOrderId: String) {
        HttpClientUtils.Builder.getCoomonHttp().chatOrderInfo(chatOrderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx({
                if (it != null) mvpView.setChatOrderInfo(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLife.ON_DESTROY)
    }
}
