/*
 * Defines both sides of the real-name verification screen: each IPresenter request is answered by
 * a matching IView set* callback, and IView also inherits the loading hooks of IBaseLoading. The
 * reply to createSystemOrder decides which one of createWeixinOrder, createAlipayOrder or
 * createYioOrder is called next.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.GoodListBean
import com.pelvino.weather.domin.PayTypeBean
import com.pelvino.weather.domin.SystemOrderBean
import com.pelvino.weather.domin.UserCertInfoBean
import com.pelvino.weather.domin.WxOrderBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface RealNameAuthenContract {

    interface IView : IBaseLoading {
        fun setInsertUserCert()
        fun setAliCertUrl(data: String)
        fun setAliCertFlag(data: Boolean)
        fun setUserCertInfo(data: UserCertInfoBean)
        fun setAndroidGoodsList(data: List<GoodListBean>)
        fun setPayWayTypeList(data: MutableList<PayTypeBean>)
        fun setCreateSystemOrder(data: SystemOrderBean)
        fun setCreateWeixinOrder(data: WxOrderBean)
        fun setCreateYioOrder()
        fun setCreateAlipayOrder(data: String)
    }

    interface IPresenter : IPresenterContract {
        fun insertUserCert(idCard: String, realName: String)
        fun getAliCertUrl()
        fun getAliCertFlag()
        fun getUserCertInfo()
        fun getAndroidGoodsList(goodsType: String)
        /**
         * The screen always passes "1" as payAmount.
         */
        fun getPayWayTypeList(payAmount: String)
        /**
         * sourceId carries the goods id; the screen sends totalMoney empty.
         */
        fun createSystemOrder(sourceId: String, totalMoney: String, userId: String)
        fun createWeixinOrder(orderNo: String, userId: String)
        fun createAlipayOrder(orderNo: String, userId: String)
        fun createYioOrder(orderNo: String, userId: String)
        fun withdrawInfo()
    }


}
