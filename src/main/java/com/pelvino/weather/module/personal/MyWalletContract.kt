/*
 * Defines the wallet screen's MVP contract: the presenter starts the coin detail and wallet
 * summary requests, and the view receives their results through the two setters, plus what
 * IBaseLoading brings.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.ApplyWithdrawBean
import com.pelvino.weather.domin.MyWalletBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface MyWalletContract {

    interface IView : IBaseLoading {
        fun setMyWallet(mMyWalletBean: MyWalletBean)

        fun setUserCoinList4App(data: List<ApplyWithdrawBean>)
    }

    interface IPresenter : IPresenterContract {

        fun getUserCoinList4App(pageIndex: Int, pageSize: Int)

        /**
         * 我的钱包
         */
        fun myWallet()

    }
}
