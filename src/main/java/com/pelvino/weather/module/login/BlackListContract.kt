/*
 * Declares the view callbacks and presenter requests for a paged blacklist and for removing a user
 * from it.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.BlackListBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

/**
 *黑名单
 */
interface BlackListContract {
    interface IView : IBaseLoading {

        /**
         * Takes no data, so the view gets no updated list after a removal.
         */
        fun setremoveBlacklist()

        fun setBlacklist(data : List<BlackListBean>)
    }

    interface IPresenter : IPresenterContract {



        fun removeBlacklist(blackUserId: String, operationUserId: String)

        fun getBlacklist(pageIndex: Int, pageSize: Int, userId: String)
    }
}
