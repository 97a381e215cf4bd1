/*
 * Pairs a view that can show loading and learn the user was deleted with a presenter that starts
 * deletion.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface AccountCancellContract {

    interface IView: IBaseLoading {

        fun setDeleteUser()

    }


    interface IPresenter: IPresenterContract {

        fun deleteUser()
    }

}
