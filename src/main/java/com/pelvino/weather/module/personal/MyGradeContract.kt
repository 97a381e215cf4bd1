/*
 * Pairs the level screen's view and presenter: each presenter fetch takes a user id, and its
 * result comes back through the matching view setter.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.KnighthoodInfoBean
import com.pelvino.weather.domin.UserInfoRedis
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface MyGradeContract {
    interface IView : IBaseLoading{
        fun setUserKnighthoodInfo(data: KnighthoodInfoBean)

        fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis)
    }
    interface IPresenter : IPresenterContract {
        fun getUserKnighthoodInfo(userId: String)

        fun getUserInRedisInfo(userId: String)
    }
}
