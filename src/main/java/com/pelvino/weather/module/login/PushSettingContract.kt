/*
 * Contract between the push-notification settings view and its presenter. The presenter loads or
 * saves morning and afternoon flags and times, and reports back through the two view callbacks.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.WeatherNoticeSetting
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface PushSettingContract {
    interface IView : IBaseLoading {
        /**
         * The view receives null when no setting data is available, so it must handle that case.
         */
        fun setUserPushByUserId(data: WeatherNoticeSetting?)
        fun setSaveUserPush()
    }

    interface IPresenter : IPresenterContract {
        fun findUserPushByUserId()
        fun saveUserPush(
            amFlag: Boolean,
            amTime: String,
            pmFlag: Boolean,
            pmTime: String,
            userId: String
        )
    }
}
