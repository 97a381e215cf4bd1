/*
 * Sends a referral code through the shared HTTP client on the IO scheduler and, back on the main
 * thread, hides loading and then calls setBindReferralCode, which receives no server data. A
 * failure is logged, its message is shown as an error, and loading is hidden last.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindInvitationCodePresenter : RxLifePresenter<BindInvitationCodeContract.IView>(), BindInvitationCodeContract.IPresenter{
    override fun bindReferralCode(referralCode: String) {
        HttpClientUtils.coomonHttp.bindReferralCode(referralCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx({
                mvpView.hideLoading()
                mvpView.setBindReferralCode()
            },{
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it.message!!)
                mvpView.hideLoading()
            }).bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY)
    }
}
