/*
 * Declares the view and presenter roles for a withdrawal screen. The presenter fetches withdrawal
 * index data, withdrawal records and personal info, submits a withdrawal by id and binds a WeChat
 * account. Each result goes back through the matching view setter.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.WithdrawIndexVoBean
import com.pelvino.weather.domin.WithdrawRecordBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface AddWithDrawalChannelContract{
    interface IView : IBaseLoading {

        fun setWithdrawIndexVo(data: WithdrawIndexVoBean)

        fun setWithdrawRecord(data: MutableList<WithdrawRecordBean>)

        fun setApplyWithdraw()

        fun setBindWechat()

        fun setMyInfo(mPersonInfoBean: PersonInfoBean)
    }


    interface IPresenter : IPresenterContract {

        fun WithdrawIndexVo()

        fun withdrawRecord()

        fun applyWithdraw(withdrawId: String)

        fun bindWechat(
            openid: String,
            wechatName: String,
            iconUrl: String
        )

        fun findMyInfo()
    }
}
