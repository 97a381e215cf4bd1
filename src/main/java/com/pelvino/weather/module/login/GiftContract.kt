/*
 * Pairs the gift screen's view callbacks with the presenter requests that feed them, as
 * implemented by GiftPresenter.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.BreakEggBean
import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.KnapsackGiftBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface GiftContract {
    /**
     * showLoading, hideLoading and showErrorMsg, which GiftPresenter calls, come through
     * IBaseLoading rather than being declared here.
     */
    interface IView : IBaseLoading {
        /**
         * Both sendGift and sendChatGift answer through this callback, so the view cannot tell
         * which of the two requests succeeded.
         */
        fun sendGiftResult()

        fun setUserDiamonds(data:Int)

        fun setGiftList(data:List<DiamondGIftBean>)

        fun setKnapsackGiftList(data:List<KnapsackGiftBean>)

        /**
         * Receives the backpack diamond amount as text; GiftPresenter passes "0" when the server
         * returns null.
         */
        fun setBackPackDiamond(data:String)

        fun setLuckyGiftResult(data:List<BreakEggBean>)
    }

    interface IPresenter : IPresenterContract {
        fun sendGift(giftId:String,giftNum:String,giftSource:String,positions:String,receiveUserIds:String,roomId:String)

        fun findUserDiamonds()

        fun sendChatGift(otherUserId:String,giftNum:String,giftId:String)

        fun getGiftList(type:String)

        fun getKnapsackGiftList(userId:String)

        fun getBackPackDiamond()

        fun luckyGift(activityRuleId: String, roomId:String, sendUserId:String, breakTimes :Int , positions :String)
    }
}
