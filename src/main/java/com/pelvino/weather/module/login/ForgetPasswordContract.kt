/*
 * Contract for password recovery: the presenter sends SMS codes and resets passwords, and the view
 * gets a callback for each.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface ForgetPasswordContract {
    interface IView : IBaseLoading {

        fun sendSmsResult()

        fun resetPasswordResult()
    }

    interface IPresenter : IPresenterContract {
        fun sendSms(mobile: String, type: String)

        fun resetPassword(mobile: String, code: String, password: String)
    }

}
