/*
 * Declares the view and presenter contracts for user profile screens. The presenter names requests
 * for loading and editing profile data, adding and removing avatar pictures, listing and opening a
 * host room, blacklisting, following and the gift wall. Each of its ten requests has a matching
 * result callback on the view, and callbacks for actions that return no data take no arguments.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.OtherUserInfoBean
import com.pelvino.weather.domin.ReceivedGiftBean
import com.pelvino.weather.domin.RoomListNewBean
import com.pelvino.weather.domin.UserPersonalInfo
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface UserInfoContract {
    /**
     * Beyond its own result callbacks, a view also takes on whatever IBaseLoading declares.
     */
    interface IView:IBaseLoading{

        // 获取用户详细信息
        fun setUserPersonalInfo(data: UserPersonalInfo)
        /**
         * Result of getUserPersonalInfoNew, delivered as an OtherUserInfoBean instead of a
         * UserPersonalInfo.
         */
        fun setUserPersonalInfoNew(data: OtherUserInfoBean)

        // 修改个人信息
        fun setUpdateUserPersonalInfoResult()

        // 插入头像信息
        fun insertUserPicResult()

        // 移除头像
        fun removeUserPicResult()

        /**
         * 获取房间列表
         */
        fun setFindLiveById(data: RoomListNewBean)
        /**
         * 开通房间
         */
        fun setOpenRoomResult(data:OpenRoomBean)
         /**
         * 拉黑操作
         */
         fun setPutBlacklistResult()
         /**
         * 关注与取消关注
         */
        fun setFollowResult()
        /**
         * @explain 获取用户礼物墙列表
         */
        fun setUserGiftList(data: List<ReceivedGiftBean>)
    }
    /**
     * Implementations receive raw string ids and report back only through the IView callbacks
     * above.
     */
    interface IPresenter:IPresenterContract{
        // 获取用户详细信息
        fun getUserPersonalInfo(operationUserId: String, showInfoUserId: String)
        /**
         * Needs only the id of the user being shown, unlike getUserPersonalInfo, which also takes
         * the id of the acting user.
         */
        fun getUserPersonalInfoNew(showInfoUserId: String)

        // 修改个人信息
        fun updateUserPersonalInfo(
            birthday: String,
            icon: String,
            sex: String,
            signature: String,
            userId: String,
            username: String
        )

        // 插入头像信息
        fun insertUserPic(fileId: String, userId: String)

        // 移除头像
        fun removeUserPic(userPicId: String, userId: String)
        //查询主播资料列表
        fun findLiveById()
         //开通主播
        fun openRoom()
        //拉黑操作
        fun putBlacklist(blackUserId:String,operationUserId:String)
        //关注与取消关注
        fun followAndUnFollow(userId:String,otherUserId:String,flag:Boolean)
        /**
         * @explain 获取用户礼物墙列表
         */
        fun findUserGiftListByUserId(userId:String)
    }
}
