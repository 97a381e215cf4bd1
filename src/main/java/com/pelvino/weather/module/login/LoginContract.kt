/*
 * Defines the MVP contract for login. The presenter takes requests for SMS codes, phone binding,
 * phone login, third-party login and user lookups. The view receives one result callback per
 * request and gets its loading show and hide from IBaseLoading.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.LoginBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface LoginContract {
    interface IView: IBaseLoading {
        fun bindMobileResult()
        fun loginResult(mLoginBean: LoginBean)
        fun sendSmsResult()
        fun thirdpartyloginResult(mLoginBean: LoginBean)
        fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis)
        fun setUserInfoByToken(mUserInfoByTokenBean: UserInfoByTokenBean)
    }

    interface IPresenter: IPresenterContract {
        fun sendSms(mobile: String,type : String)
        fun bindMobile(mobile: String, code: String, userId: String)
        fun login(mobile: String, code: String, loginWay: String, password: String)
        /**
         * LoginActivity passes the icon URL or an uploaded file path as iconKey, "WECHAT" as
         * thirdpartyClient, the app channel as thirdpartyPlatformId, and a device id that may be
         * empty.
         */
        fun thirdpartylogin(iconKey: String, sex: String, username: String, thirdpartyClient: String, thirdpartyId: String, thirdpartyPlatformId: String,deviceId : String)
        fun getUserInRedisInfo(userId: String)
        fun findUserInfoByToken()
    }
}
