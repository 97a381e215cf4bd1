/*
 * Runs the report screen's two network calls through the shared HTTP client. Work is subscribed on
 * the IO scheduler and observed on the main thread, and each subscription is bound with ON_DESTROY
 * through bindRxLifeEx. Results go back to the view only through the contract callbacks.
 */
package com.pelvino.weather.module.personal

import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.mvp.presenter.RxLifePresenter.RxLife.ON_DESTROY
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class ReportUsersPresenter : RxLifePresenter<ReportUsersContract.IView>(), ReportUsersContract.IPresenter {


    override fun findComplaintType() {
        // The loading indicator is shown here and hidden in both the success and error paths.
        mvpView.showLoading()
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .findComplaintType()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeTx(
                { data ->
                    mvpView.hideLoading()
                    // Loading is hidden before the list is handed over, so the view updates with
                    // no spinner showing.
                    mvpView.setfindComplaintType(data)
                },
                { t ->
                    LogUtils.d(t.message)
                    mvpView.showErrorMsg(t.message!!)
                    mvpView.hideLoading()
                }
        ), ON_DESTROY);
    }

    /**
     * Unlike findComplaintType, this shows no loading indicator before sending.
     */
    override fun saveComplaintBySource(
            blacklistFlag: Boolean,
            complaintImg: String,
            complaintRemark: String,
            complaintSource: String,
            complaintType: String,
            complaintUserId: String,
            sourceId: String
    ) {

        // The Any value type lets blacklistFlag be serialized by Gson as a JSON boolean, while the
        // other six values become strings.
        var map = mutableMapOf<String, Any>()
        map.put("blacklistFlag", blacklistFlag)
        map.put("complaintImg", complaintImg)
        map.put("complaintRemark", complaintRemark)
        map.put("complaintSource", complaintSource)
        map.put("complaintType", complaintType)
        map.put("complaintUserId", complaintUserId)
        map.put("sourceId", sourceId)
        // The map is sent as a raw application/json body, not as form fields.
        val dataStr = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        val observable = HttpClientUtils.Builder.getCoomonHttp()
            .saveComplaintBySource(dataStr)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(observable.subscribeVx(
                {
                    // Success only notifies the view, which shows the confirmation and closes
                    // itself.
                    mvpView.setSaveComplaintBySource()
                },
                { t ->
                    LogUtils.d(t.message)
                    mvpView.showErrorMsg(t.message!!)
                    mvpView.hideLoading()
                }
        ), ON_DESTROY)
    }
}
