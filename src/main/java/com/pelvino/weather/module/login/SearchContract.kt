/*
 * Defines the view and presenter pair for search. The presenter offers paged user search, the room
 * list, follow or unfollow, and hot search tags. Each presenter call has a matching setter on the
 * view that receives its result.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.HotRecommendedRoomBean
import com.pelvino.weather.domin.HotSearchTagBean
import com.pelvino.weather.domin.SearchResultBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface SearchContract{

    interface IView : IBaseLoading {
        fun setFindUserListBySearch4HomePage(data : List<SearchResultBean>)
        fun setFindSearchRoomListLimit(data : List<HotRecommendedRoomBean>)
        fun setFollowResult()
        fun setSearchHotList(data : List<HotSearchTagBean>)
    }

    interface IPresenter : IPresenterContract {
        /**
         * The page number and page size set which slice of matching users comes back.
         */
        fun findUserListBySearch4HomePage(pageIndex : Int, pageSize : Int, userId :String, searchConnent :String)
        fun findSearchRoomListLimit()
        /**
         * One call handles both following and unfollowing, with flag choosing the direction.
         */
        fun followAndUnFollow(userId : String, otherUserId :String, flag : Boolean)
        fun findSearchHotList()
    }
}
