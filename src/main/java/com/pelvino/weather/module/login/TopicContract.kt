/*
 * Declares the topic screen contract. The presenter fetches either a page of topics or a page of
 * posts for one topic, and the view receives each as a list.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.DyamicBean
import com.pelvino.weather.domin.TopicBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface TopicContract {
    interface IView : IBaseLoading {

        fun setDynamicTopic(data : List<TopicBean>)
        fun setTopicDetail(data : List<DyamicBean>)
    }

    interface IPresenter : IPresenterContract {
        fun getDynamicTopic(pageIndex:Int,pageSize:Int)
        fun findDynamicVoPagesByTopicName(pageIndex: Int, pageSize: Int, userId: String, dynamicTopicId: String)
    }
}
