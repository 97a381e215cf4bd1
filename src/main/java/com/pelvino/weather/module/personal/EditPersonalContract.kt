/*
 * Pairs the view callbacks with the presenter requests for the personal-info editing screen. In
 * EditPersonPresenter each successful request ends in exactly one IView callback: the two reads
 * deliver data, and the three writes report only completion.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.ProfessionListBean
import com.pelvino.weather.domin.UserInfoByTokenBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface EditPersonalContract {
    /**
     * Extends IBaseLoading, which supplies the showLoading, hideLoading and showErrorMsg calls the
     * presenter makes.
     */
    interface IView : IBaseLoading {
        fun setProfessionList(data: List<ProfessionListBean>)
        fun setUserInfoByToken(data: UserInfoByTokenBean)
        fun setUpdateUserPersonalInfoResult()
        fun insertUserPicResult()
        fun removeUserPicResult()
    }

    interface IPresenter : IPresenterContract {
        fun getProfessionList()
        fun findUserInfoByToken()
        fun updateUserPersonalInfo(
            province: String,
            area: String,
            birthday: String,
            city: String,
            constellation: String,
            height: String,
            icon: String,
            profession: String,
            sex: String,
            username: String,
        )
        fun insertUserPic(fileId: String,userId: String)
        fun removeUserPic(userPicId: String)
    }
}
