/*
 * Pairs a presenter that requests topics and dynamic lists, and performs follow, praise and
 * comment actions, with a view that receives each outcome through a matching setter. The paged
 * requests take pageIndex and pageSize. All of them except getDynamicTopic also take a userId.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.DyamicBean
import com.pelvino.weather.domin.FollowDynamicBean
import com.pelvino.weather.domin.TopicBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface DynamicContract {
    interface IView : IBaseLoading {

        /**
         * The three action results for follow, praise and comment carry no data, so the view only
         * learns that the action finished.
         */
        fun setFollowResult()
        fun setPraiseResult()
        fun setCommentByDynamicResult()
        fun setDynamicTopic(data: MutableList<TopicBean>)
        fun setDynamicNewestList(data: MutableList<DyamicBean>)
        fun setDynamicSelectedList(data: MutableList<DyamicBean>)
        /**
         * Unlike the other list setters, this receives a single FollowDynamicBean rather than a
         * MutableList.
         */
        fun setDynamicFollowList(data: FollowDynamicBean)
        fun setMyDynamicVoPages(data: MutableList<DyamicBean>)

    }

    interface IPresenter : IPresenterContract {

        fun getDynamicTopic(pageIndex: Int, pageSize: Int)
        fun getDynamicSelectedList(pageIndex: Int, pageSize: Int, userId: String)
        fun getDynamicNewestList(pageIndex: Int, pageSize: Int, userId: String)
        fun getDynamicFollowList(pageIndex: Int, pageSize: Int, userId: String)
        fun followAndUnFollow(userId: String, otherUserId: String, flag: Boolean)
        fun praiseAndUnPraise(userId: String, bypraiseUserId: String, dynamicId: String, flag: Boolean)
        fun commentByDynamic(content: String, dynamicCommentId: String, dynamicId: String, fromUid: String, toUid: String)
        fun findMyDynamicVoPages(pageIndex: Int, pageSize: Int, userId: String)
    }
}
