/*
 * Declares the order center MVP contract. The presenter loads the sent and received order lists by
 * page, page size and order status string. It acts on a single order by its id, and places an
 * order from a gift count, a receiving user and a qualification id. The view receives lists, one
 * order's details, or a bare callback for each action.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.OrderListBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface OrderCenterContract {

    interface IView: IBaseLoading {
        fun setFindSendList(data: List<OrderListBean>)
        fun setFindReceiveList(data: List<OrderListBean>)


        fun setConfirmService()
        fun setStartService()
        fun setRefuseOrder()
        fun setReceiveOrder()
        fun setPlaceChatOrder()
        fun setChatOrderInfo(data: OrderListBean)
    }

    interface IPresenter: IPresenterContract {
        fun findSendList(pageIndex :Int ,pageSize : Int ,orderStatus : String)
        fun findReceiveList(pageIndex :Int ,pageSize : Int ,orderStatus : String)
        fun confirmService(chatOrderId : String)
        fun startService(chatOrderId : String)
        fun refuseOrder(chatOrderId : String)
        fun receiveOrder(chatOrderId : String)
        fun placeChatOrder(giftNum :String,receiveUserId:String,userQualiId : String)
        fun chatOrderInfo(chatOrderId : String)
    }
}
