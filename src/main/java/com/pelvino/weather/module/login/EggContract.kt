/*
 * Declares the view and presenter halves of an egg activity screen. By name, each IPresenter
 * request has an IView setter that takes its result: for example, findWinningRecordList pairs with
 * setWinningRecordList and breakegg with setBreakEggResult. IView also extends IBaseLoading, and
 * IPresenter extends IPresenterContract.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.ActivityInfoBean
import com.pelvino.weather.domin.ActivityTypeBean
import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.BtnEggBean
import com.pelvino.weather.domin.JackPotBean
import com.pelvino.weather.domin.WinningRecordTimeBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface EggContract {
    interface IView : IBaseLoading {

        fun setFindActivityByType(data: ActivityInfoBean)

        fun setWinningRecordList(data: List<WinningRecordTimeBean>)

        fun setButtonListByRuleId(data: List<BtnEggBean>)

        fun setFindByActivityId(data: List<ActivityTypeBean>)

        fun setJackPotGiftList(data: List<JackPotBean>)

        fun setBreakEggResult(data: List<BreakEggBean>)

    }

    interface IPresenter : IPresenterContract {

        fun findActivityByType(activityType: String)

        fun findWinningRecordList()

        fun getButtonListByRuleId(activityRuleId: String)

        fun findByActivityId(activityId: String)

        fun findGiftListByRuleId(activityRuleId: String)

        /**
         * Takes three string ids. The outcome is declared as a list of BreakEggBean for
         * setBreakEggResult, not a single value.
         */
        fun breakegg(activityRuleId: String, roomId: String, breakButId: String)

    }

}
