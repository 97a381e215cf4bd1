/*
 * Declares the recharge contract between view and presenter. Most presenter requests have a
 * matching IView setter that receives their result, but withdrawInfo has none. Order creation is
 * split by channel. Alipay, WeChat and Yio take an order number and user id, while the system
 * order takes a source id and total.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.GoodListBean
import com.pelvino.weather.domin.PayTypeBean
import com.pelvino.weather.domin.SystemOrderBean
import com.pelvino.weather.domin.UserInfoRedis
import com.pelvino.weather.domin.WxOrderBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface VoucherCenterContract {

    interface IView : IBaseLoading  {
        fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis)

        fun setPayWayTypeList(data: List<PayTypeBean>)
        /**
         * The Alipay result arrives as a single String. The WeChat result arrives as a
         * WxOrderBean, and setCreateYioOrder carries no data at all.
         */
        fun setCreateAlipayOrder(data: String)
        fun setCreateWeixinOrder(data: WxOrderBean)
        fun setCreateYioOrder()
        fun setCreateSystemOrder(data: SystemOrderBean)
        fun setAndroidGoodsList(data: List<GoodListBean>)
    }

    interface IPresenter : IPresenterContract {
        /**
         * 获取手机用户余额在redis中的信息
         */
        fun getUserInRedisInfo(userId: String)
        fun withdrawInfo()
        /**
         * 获取用户可用的支付通道
         */
        fun getPayWayTypeList(payAmount: String)

        /**
         * 创建支付宝订单
         */
        fun createAlipayOrder(orderNo: String, userId: String)
        fun createWeixinOrder(orderNo: String, userId: String)
        fun createYioOrder(orderNo: String, userId: String)
        /**
         * This is the only order call keyed by sourceId rather than orderNo, and its result
         * reaches setCreateSystemOrder as a SystemOrderBean.
         */
        fun createSystemOrder(sourceId: String, totalMoney: String, userId: String)

        /**
         * 查询系统商品列表
         */
        fun getAndroidGoodsList(goodsType: String)
    }
}
