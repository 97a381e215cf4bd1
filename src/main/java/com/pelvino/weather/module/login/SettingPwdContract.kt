/*
 * Pairs a view that receives two Boolean answers with a presenter that asks for them, one check
 * per password kind, each answered through its matching setter.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface SettingPwdContract {

    interface IView: IBaseLoading {
        fun setCheckSetLoginPassword(data: Boolean)
        fun setCheckSetPayPassword(data: Boolean)

    }

    interface IPresenter: IPresenterContract {
        fun checkSetLoginPassword()
        fun checkSetPayPassword()

    }
}
