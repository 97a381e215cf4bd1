/*
 * Ties the qualification screen to its presenter. Presenter methods start requests, view methods
 * receive their results, and IBaseLoading adds the loading show and hide calls that both sides
 * use.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.DiamondGIftBean
import com.pelvino.weather.domin.QualificationListBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface MySkillContract{
    interface IView : IBaseLoading {
        fun setGiftList(data: MutableList<DiamondGIftBean>)
        fun setFindQualificationListByUserId(data: MutableList<QualificationListBean>)
        /**
         * Carries no data. The view decides how to refresh after a qualification is opened or
         * closed.
         */
        fun setOpenUserQuali()
        fun setSaveUserQuali()
    }
    interface IPresenter : IPresenterContract {
        fun getGiftList(type:String)
        fun findQualificationListByUserId()
        /**
         * openFlag true opens the qualification, false closes it.
         */
        fun openUserQuali(openFlag:Boolean, qualificationId:String)
        fun saveUserQuali( giftId:String, giftNum:String, qualiId:String, qualiIntro:String, userId:String, voiceIntro:String )
    }
}
