/*
 * Declares the cash-withdrawal view and presenter. The presenter loads withdrawal and
 * certification info for a user id and submits an Alipay withdrawal, and the view receives each
 * result through its setter.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.AuthenticationBean
import com.pelvino.weather.domin.WithDrawInfoBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface CashwithDrawalContract{
    interface IView : IBaseLoading {
        fun setUserWithdrawInfo(data: WithDrawInfoBean)
        fun setUserCertInfo(data: AuthenticationBean)
        fun setMoyeApplyWithdraw()
    }

    interface IPresenter : IPresenterContract {
        fun getUserWithdrawInfo(userId:String)
        fun getUserCertInfo(userId:String)
        fun moyeApplyWithdraw(alipayAccount:String,alipayName:String,apctRmb:String,userId:String)
    }
}
