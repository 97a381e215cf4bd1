/*
 * Declares the diamond-transfer contract. The presenter can check whether a pay password exists,
 * look up a recipient by ID, and send the transfer. Each result arrives through the matching view
 * setter.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.UserInfoBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface TransferContract {


    interface IView : IBaseLoading {
        /**
         * 转账接口
         */
        fun settransferDiamonds()
        /**
         * 根据大雁号id获取用户信息
         */
        fun setUserByDyId(data: UserInfoBean)
        /**
         * 是否设置过交易密码
         */
        fun setCheckSetPayPassword(data: Boolean)
    }

    interface IPresenter : IPresenterContract {
        fun transferDiamonds(diamondNum: String, payPassword: String, receiverUserId: String)
        fun getUserByDyId(dyId: String)
        fun checkSetPayPassword()
    }
}
