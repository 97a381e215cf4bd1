/*
 * Pairs the notice presenter's five requests with view callbacks that receive their results, such
 * as getMessageNoticeList delivering a list of NoticeBean to setMessageNoticeList; the view also
 * gets IBaseLoading's loading and error calls.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.NoticeBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.pelvino.weather.domin.UserInfoRedis
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface NoticeContract {
    interface IView : IBaseLoading {
        fun setUserInfoByToken(mUserInfoByTokenBean: UserInfoByTokenBean)
        fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis)
        /**
         * Takes no data; NoticePresenter calls it only to signal that updateNotice succeeded.
         */
        fun setUpdateNotice()
        fun setMessageNoticeList(data: List<NoticeBean>)
        fun setIsReadMessageNotice(data: NoticeBean)
    }

    interface IPresenter : IPresenterContract {
        fun findUserInfoByToken()
        fun getUserInRedisInfo(userId: String)
        fun updateNotice(roomId: String, notice: String)
        fun getMessageNoticeList(pageIndex: Int, pageSize: Int)
        fun getIsReadMessageNotice()
    }
}
