/*
 * Defines the home screen's contract between presenter and view: each request method on IPresenter
 * has a matching setter on IView that receives the loaded data, and IView also gets from
 * IBaseLoading the loading and error callbacks that HomePresenter calls around every request.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.BannerBean
import com.pelvino.weather.domin.IndexRoomTypeBean
import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.RankingUserInfoBean
import com.pelvino.weather.domin.RoomListBean
import com.pelvino.weather.domin.RoomListNewBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface HomeContract {

    interface IPresenter : IPresenterContract {

        fun getRecommendRoomList(roomTypeId: String)

        /**
         * pageIndex and pageSize are forwarded unchanged to the HTTP call, with no range check on
         * this side.
         */
        fun getIndexRoomList(pageIndex:Int,pageSize:Int,roomTypeId: String)

        fun getIndexRoomType()

        fun getRankingCharm()

        fun getRankingPlute()

        fun findImagesByType(imagesType: String,roomTypeId: String)

        fun findLiveById()

        fun openRoom()


    }

    interface IView : IBaseLoading{


        fun setRecommendRoomList(data: List<RoomListBean>)


        fun setIndexRoomList(data: List<RoomListBean>)

        fun setIndexRoomType(data: List<IndexRoomTypeBean>)

        fun setRankingCharm(data: List<RankingUserInfoBean>)

        fun setRankingPlute(data: List<RankingUserInfoBean>)

        fun setImagesByType(data:List<BannerBean>)



        fun setFindLiveById(data: RoomListNewBean)



        fun setOpenRoomResult(data: OpenRoomBean)
    }

    }
