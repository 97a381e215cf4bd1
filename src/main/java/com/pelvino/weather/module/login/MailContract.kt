/*
 * Declares the contract for paged follow, good-friend and fan lists. The presenter requests each
 * list by pageIndex and pageSize, and the view receives it as a list of MailListBean.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.MailListBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface MailContract {

    interface IPresenter : IPresenterContract {
        fun getFollowList(pageIndex:Int,pageSize:Int)
        fun getGoodFriendList(pageIndex:Int,pageSize:Int)
        fun getFansList(pageIndex:Int,pageSize:Int)
    }

    interface IView : IBaseLoading {
        fun setFollowList(data:List<MailListBean>)

        fun setGoodFriendList(data:List<MailListBean>)
        fun setFansList(data:List<MailListBean>)
    }
}
