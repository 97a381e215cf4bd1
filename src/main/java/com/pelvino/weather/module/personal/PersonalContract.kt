/*
 * Pairs the personal screen's presenter requests with the view callbacks that answer them:
 * findMyInfo with setMyInfo, getNewWelfare with setNewWelfare, bindWechat with setBindWechat, and
 * findAdverSetting with setFindAdverSetting.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface PersonalContract{
    interface IPresenter : IPresenterContract {
        fun findMyInfo()
        fun getNewWelfare()
        fun bindWechat(openid: String, wechatName: String,iconUrl:String)
        fun findAdverSetting(rewardType: String)
    }

    /**
     * hideLoading and showErrorMsg, which the presenter calls on its IView, come in through
     * IBaseLoading.
     */
    interface IView: IBaseLoading {
        fun setMyInfo(mPersonInfoBean: PersonInfoBean)
        fun setNewWelfare(data:String)
        fun setBindWechat()
        fun setFindAdverSetting(data: AdverBean)
    }

}
