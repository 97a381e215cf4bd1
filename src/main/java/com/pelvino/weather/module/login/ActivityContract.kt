/*
 * Declares the contract between an activities screen and its presenter. The presenter has one
 * request per feature, such as activity lists, by-period info, clocking, applying, awards, ad
 * settings and ad callbacks. The view has a setter for each result, and through IBaseLoading it
 * also handles loading state.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.ActivityDescBean
import com.pelvino.weather.domin.ActivityListBean
import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.ZqdkInfo
import com.pelvino.weather.domin.ZqdktcBean
import com.pelvino.weather.domin.myAwardBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface ActivityContract {

    interface IView : IBaseLoading {
        /**
         * Normal and hot activity lists come through separate setters, so each list can be updated
         * on its own.
         */
        fun setNormalActivityList(data: List<ActivityListBean>)
        fun setHotActivityList(data: List<ActivityListBean>)
        fun setByPeriod(data: ZqdkInfo)
        fun setUpClock(data: String)
        fun setUpApply()
        fun setUpApplyCoin()
        fun setUpApplyReturn(data: ZqdktcBean)
        fun setMyAward(data: myAwardBean)
        fun setFindAdverSetting(data: AdverBean)
        fun setActivityDescInfo(data: ActivityDescBean)
        /**
         * Gets back the reward type, so the view can tell which reward the callback was for.
         */
        fun setCallbackAdver(rewardType: String)

        }

    interface IPresenter : IPresenterContract {
        fun findByIndexType()
        fun findActivityByType(activityType: String)
        fun findByPeriod()
        fun upClock()
        fun upApply()
        fun getUpapplyCoin()
        fun upApplyReturn()
        fun myAward()
        /**
         * Both ad calls take a rewardType; callbackAdver also sends a param string with it.
         */
        fun findAdverSetting(rewardType: String)
        fun callbackAdver(rewardType: String,param:String)


    }

}
