/*
 * Declares the online contract: the presenter loads a room's online users by roomId and adds or
 * removes a manager by roomId and userId, with one view callback for each request.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.OnlineListBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface OnlineContract {
    interface IView : IBaseLoading {
        fun setOnlineUserList(data: List<OnlineListBean>)
        /**
         * Add and delete callbacks take no arguments and only signal completion.
         */
        fun setAddManagerByRoomIdAndUserId()
        fun setDeleteManagerByRoomIdAndUserId()
    }

    interface IPresenter : IPresenterContract {
        fun getOnlineUserList(roomId: String)
        fun addManagerByRoomIdAndUserId(roomId: String, userId: String)
        fun deleteManagerByRoomIdAndUserId(roomId: String, userId: String)
    }
}
