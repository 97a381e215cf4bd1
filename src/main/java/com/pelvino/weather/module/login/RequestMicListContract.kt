/*
 * Defines the view and presenter pair for one room's microphone request list. The presenter
 * fetches the list by room id and sends invites, and the view receives the results.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.ReqMiclistBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface RequestMicListContract{

    interface IView : IBaseLoading {
        fun setFindByRoomId(data : List<ReqMiclistBean>)
        fun setInviteReqMicro()
    }

    interface IPresenter : IPresenterContract {
        fun findByRoomId(roomId :String)
        fun inviteReqMicro(reqPosition :String ,flag :String , roomId :String , reqUserId :String )
    }
}
