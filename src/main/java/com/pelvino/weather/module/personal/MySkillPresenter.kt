/*
 * Sends gift and qualification requests through the shared HTTP client and passes the results to
 * the view. Every request subscribes on the io scheduler and observes on the main thread, so view
 * callbacks run on the UI thread. Each subscription is bound to RxLife.ON_DESTROY through
 * bindRxLifeEx. With subscribeTx, the success callback receives the unwrapped list body. With
 * subscribeVx, used for String responses, the success callback ignores the value.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.QualificationListBean
import com.google.gson.Gson
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class MySkillPresenter : RxLifePresenter<MySkillContract.IView>(), MySkillContract.IPresenter {
    /**
     * Never shows loading itself, but hides it on both the success and the error path.
     */
    override fun getGiftList(type: String) {
        val subscribeTx: Observable<BaseResponseMelon<MutableList<DiamondGIftBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().getGiftList(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeTx(
                subscribeTx,
                {
                    mvpView.hideLoading()
                    mvpView.setGiftList(it)
                },
                {
                    // Logs first, then reports to the view, then hides loading, so the indicator
                    // closes even when the view ignores the message.
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLife.ON_DESTROY
        )
    }

    override fun findQualificationListByUserId() {
        // Shows loading before the request. Both callbacks hide it, so it closes whether the call
        // succeeds or fails.
        mvpView.showLoading()
        val subscribeTx: Observable<BaseResponseMelon<MutableList<QualificationListBean>>> =
            HttpClientUtils.Builder.getCoomonHttp().findQualificationListByUserId().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeTx(
                subscribeTx,
                {
                    // Loading is hidden before the list is handed over, so the list reaches the
                    // view only after the indicator is gone.
                    mvpView.hideLoading()
                    mvpView.setFindQualificationListByUserId(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLife.ON_DESTROY
        )
    }

    /**
     * The returned string is not used. Success only notifies the view, which in MySkillActivity
     * fetches the list again.
     */
    override fun openUserQuali(openFlag: Boolean, qualificationId: String) {
        val subscribeTx: Observable<BaseResponseMelon<String>> =
            HttpClientUtils.Builder.getCoomonHttp().openUserQuali(openFlag,qualificationId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeVx(
                subscribeTx,
                {
                    mvpView.hideLoading()
                    mvpView.setOpenUserQuali()
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLife.ON_DESTROY
        )
    }

    override fun saveUserQuali(
        giftId: String,
        giftNum: String,
        qualiId: String,
        qualiIntro: String,
        userId: String,
        voiceIntro: String
    ) {
        // The map becomes one flat JSON object, such as {"giftId":"3","giftNum":"10",...}.
        val params = mapOf(
            "giftId" to giftId, "giftNum" to giftNum,
            "qualiId" to qualiId,
            "qualiIntro" to qualiIntro,"qualiIntro" to qualiIntro,
            "userId" to SPUtils.getString("user_id"), "voiceIntro" to voiceIntro
        )
        val toJson = Gson().toJson(params)
        // With a content type that names no charset, OkHttp encodes the JSON as UTF-8.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json"),toJson )
        val subscribeTx: Observable<BaseResponseMelon<String>> =
            HttpClientUtils.Builder.getCoomonHttp().saveUserQuali(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(
            subscribeVx(
                subscribeTx,
                {
                    // The success path only notifies the view and leaves the loading state alone.
                    mvpView.setSaveUserQuali()
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ), RxLife.ON_DESTROY
        )
    }


}
