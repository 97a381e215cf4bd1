/*
 * Declares the MVP pair for the income screen: each presenter method starts one request, and a
 * matching view method receives its result. Failure handling uses calls inherited through
 * IBaseLoading.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.IncomeListBean
import com.pelvino.weather.domin.RechargeSettingBean
import com.pelvino.weather.domin.UserInfoRedis
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface MyIncomeContract {
    interface IView : IBaseLoading {
        fun checkUserCertFlagResult(data:Boolean)
        /**
         * Carries no data; the presenter calls it after any of its three exchange requests
         * succeeds.
         */
        fun setExchangeCoinToDiamond()
        fun setRechargeSetting(data: RechargeSettingBean)
        fun setUserInRedisInfo(mUserInfoRedis: UserInfoRedis)
        fun setUserIncomeList(data: List<IncomeListBean>)
    }
    interface IPresenter : IPresenterContract {
        fun checkUserCertFlag(userId: String)
        fun exchangeCoinToDiamond(userId: String, coinNum: String)
        fun findRechargeSetting()
        fun exchangeZcoin(coinNum: String)
        fun exchangeCharm(charmNum: String)
        fun getUserInRedisInfo(userId: String)
        fun getUserIncomeList(pageIndex: Int, pageSize: Int, userId: String)
    }
}
