/*
 * Declares the welfare screen's contract, covering profile, sign-in tree, sign-in, sign-in coin,
 * WeChat binding, task coin, task list and ad settings requests, each paired with a view setter
 * for its result. setSignInCoin, setBindWechat and setTaskCoin carry no payload, and
 * updateSignFlag has no matching setter.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.SignInTreeBean
import com.pelvino.weather.domin.TaskListBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface WelfareContract {
    interface IView : IBaseLoading {
        fun setMyInfo(mPersonInfoBean: PersonInfoBean)
        fun setSignInTree(data: MutableList<SignInTreeBean>)
        fun setSignIn(data: String)
        fun setSignInCoin()
        fun setBindWechat()
        fun setTaskCoin()
        fun setAllTask(data: MutableList<TaskListBean>)
        fun setFindAdverSetting(data: AdverBean)
        /**
         * This setter receives a plain String, whereas WeatherContract's view receives the
         * callback result object.
         */
        fun setCallbackAdver(rewardType: String)
    }

    interface IPresenter : IPresenterContract {
        fun findMyInfo()
        fun signInTree()
        fun signIn()
        fun getSignInCoin(dateStr: String)
        fun bindWechat(openid: String, wechatName: String, iconUrl: String)
        fun getTaskCoin(taskType: String)
        fun findAllTask()
        fun findAdverSetting(rewardType: String)
        fun callbackAdver(rewardType: String, param: String)
        fun updateSignFlag(signFlag: Boolean)
    }
}
