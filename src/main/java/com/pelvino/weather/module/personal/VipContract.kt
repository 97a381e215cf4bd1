/*
 * Pairs a view that receives a loaded UserMemberMsgBean with a presenter that fetches it.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.UserMemberMsgBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface VipContract {
    interface IView : IBaseLoading {
        fun setFindUserMemberMsg(data: UserMemberMsgBean)
    }

    interface IPresenter : IPresenterContract {

        fun findUserMemberMsg()
    }
}
