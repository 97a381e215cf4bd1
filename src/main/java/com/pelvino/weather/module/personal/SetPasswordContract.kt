/*
 * Sets out the calls for setting login and payment passwords. Each presenter call takes the
 * password, the repeated password and a user id. Each call has a matching result callback on the
 * view.
 */
package com.pelvino.weather.module.personal

import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface SetPasswordContract {

    interface IView : IBaseLoading {

        fun setLoginPasswordResult()

        fun setPaymentPasswordResult()

    }

    interface IPresenter : IPresenterContract {

        /**
         * Both the password and its repeat are passed on, so whatever checks they match is done
         * past this interface.
         */
        fun setLoginPassword(password: String, againPassword: String, userId: String)

        fun setPaymentPassword(password: String, againPassword: String, userId: String)

    }

}
