/*
 * Declares the view and presenter interfaces for real-name certification. The presenter submits
 * ID-card details or fetches a user's certification record, and the view receives each outcome
 * through its matching callback.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.AuthenticationBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

/**
 * 实名认证契约
 */
interface AuthenticationContract {
    interface IView : IBaseLoading {
        /**
         * Called when a submission succeeds, and carries no result data.
         */
        fun insertUserCertResult()
        /**
         * 设置用户实名认证信息
         */
        fun setUserCertInfo(data: AuthenticationBean)
    }

    interface IPresenter : IPresenterContract {
        /**
         * 提交实名认证
         */
        fun insertUserCert(
                idCard: String,
                idCardContrary: String,
                idCardFront: String,
                idCardWith: String,
                realName: String,
                userId: String
        )

        /**
         * 获取用户实名认证信息
         */
        fun getUserCertInfo(userId: String)
    }
}
