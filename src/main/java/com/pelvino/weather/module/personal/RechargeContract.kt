/*
 * Declares the recharge screen's MVP contract: the presenter takes requests for paged recharge and
 * consume lists and for the lists of ways each can be filtered by, and the view receives each of
 * those lists.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.ConsumeBean
import com.pelvino.weather.domin.RechargeBean
import com.pelvino.weather.domin.RechargeWayEnumBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface RechargeContract {
    interface IView : IBaseLoading {
        fun setRechargeList(data: List<RechargeBean>)

        fun setRechargeWayEnum(data: List<RechargeWayEnumBean>)

        fun setConsumeList(data: List<ConsumeBean>)

        fun setConsumeWayEnum(data: List<RechargeWayEnumBean>)
    }

    interface IPresenter : IPresenterContract {
        /**
         * pageIndex and pageSize select one page of results, and rechargeWay narrows them to one
         * way.
         */
        fun getRechargeList(pageIndex: Int, pageSize: Int, userId: String, rechargeWay: String)

        fun getConsumeList(pageIndex: Int, pageSize: Int, userId: String, rechargeWay: String)

        fun getRechargeWayEnum(userId: String)

        fun getConsumeWayEnum(userId: String)
    }
}
