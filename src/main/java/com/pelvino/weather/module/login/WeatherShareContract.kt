/*
 * Declares the weather-sharing contract, in which the presenter's shareWechat request yields a
 * WeatherShareBean that is passed to the view's setShareWechat.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.WeatherShareBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface WeatherShareContract {
    interface IView : IBaseLoading {
        fun setShareWechat(data: WeatherShareBean)

    }

    interface IPresenter : IPresenterContract {
        fun shareWechat(warpWeft: String, address: String)
    }
}
