/*
 * Pairs the view callback fired after a referral code is bound with the presenter request that
 * binds it.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface BindInvitationCodeContract {
    interface IView : IBaseLoading {


        fun setBindReferralCode()
    }

    interface IPresenter : IPresenterContract {


        fun bindReferralCode(referralCode:String)
    }
}
