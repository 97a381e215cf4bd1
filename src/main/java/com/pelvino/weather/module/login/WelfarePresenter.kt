/*
 * Sends a set of server requests and passes each outcome to the attached view. Every method builds
 * its call from HttpClientUtils.Builder.getCoomonHttp(), does the network work on the IO scheduler
 * and receives results on the Android main thread, so every mvpView call happens on the UI thread.
 * It then registers the subscription through bindRxLifeEx with RxLife.ON_DESTROY. Failures are
 * logged with LogUtils, shown through showErrorMsg and then close the loading state with
 * hideLoading. The presenter keeps no fields of its own, and the only call chain is
 * updateSignFlag, which starts findMyInfo and findAllTask after it succeeds.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.AdverBean
import com.pelvino.weather.domin.PersonInfoBean
import com.pelvino.weather.domin.SignInTreeBean
import com.pelvino.weather.domin.TaskListBean
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Implements WelfareContract.IPresenter on top of RxLifePresenter, which supplies mvpView,
 * subscribeTx, subscribeVx and bindRxLifeEx.
 */
class WelfarePresenter : RxLifePresenter<WelfareContract.IView>(),WelfareContract.IPresenter {

    /**
     * Requests the sign-in tree list and hands it to setSignInTree.
     */
    override fun signInTree() {
        val observable: Observable<BaseResponseMelon<List<SignInTreeBean>>> = HttpClientUtils.Builder.getCoomonHttp()
            .signInTree()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // subscribeTx is used where the response carries typed data, so the success lambda
        // receives a value it can pass to the view.
        bindRxLifeEx(subscribeTx(observable,
            {
                mvpView.hideLoading()
                // toMutableList gives the view a new mutable copy of the received list, so later
                // edits by the view do not touch the list the request produced.
                mvpView.setSignInTree(it.toMutableList())
            }, {
                LogUtils.d(it.message)
                // The error path calls showErrorMsg before hideLoading, so the error message is
                // shown while the loading state is still active.
                mvpView.showErrorMsg(it?.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY)
    }
    /**
     * Sends the sign-in request and passes the returned string to setSignIn.
     */
    override fun signIn() {
        val observable: Observable<BaseResponseMelon<String>> = HttpClientUtils.Builder.getCoomonHttp()
            .signIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(subscribeTx(observable,
            {
                mvpView.hideLoading()
                mvpView.setSignIn(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it?.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Reports a reward callback with both arguments forwarded to the endpoint unchanged, then
     * passes the returned string to setCallbackAdver.
     */
    override fun callbackAdver(rewardType:String,param: String) {
        val observable: Observable<BaseResponseMelon<String>> =  HttpClientUtils.Builder.getCoomonHttp()
                .callbackAdver(rewardType,param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(subscribeTx(observable,
            {
                mvpView.hideLoading()
                mvpView.setCallbackAdver(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it?.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY)

    }

    /**
     * Fetches the ad settings for the given rewardType.
     */
    override fun findAdverSetting(rewardType: String) {
      val observable: Observable<BaseResponseMelon<AdverBean>> = HttpClientUtils.Builder.getCoomonHttp()
        .findAdverSetting(rewardType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        bindRxLifeEx(subscribeTx(observable,
            {
               // Unlike the other success paths, this one makes no hideLoading call and only
               // forwards the AdverBean.
               mvpView.setFindAdverSetting(it)
            }, {
                LogUtils.d(it.message)
                mvpView.showErrorMsg(it?.message!!)
                mvpView.hideLoading()
            }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * dateStr is forwarded as given; the response body is typed Any, so the result is not read.
     */
    override fun getSignInCoin(dateStr: String) {
        val observable: Observable<BaseResponseMelon<Any>> = HttpClientUtils.Builder.getCoomonHttp().getSignInCoin(dateStr)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // subscribeVx is used for Any-typed responses, and its success lambda reads no value, so
        // the view only learns that the call succeeded.
        bindRxLifeEx(subscribeVx(observable,
           {
                mvpView.hideLoading()
                mvpView.setSignInCoin()

           }, {
               LogUtils.d(it.message)
               mvpView.showErrorMsg(it?.message!!)
               mvpView.hideLoading()
           }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Loads the full task list and hands a mutable copy to setAllTask.
     */
    override fun findAllTask() {
        val observable: Observable<BaseResponseMelon<List<TaskListBean>>> = HttpClientUtils.Builder
            .getCoomonHttp().findAllTask().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(
            subscribeTx(observable,
                {
                    mvpView.hideLoading()
                    mvpView.setAllTask(it.toMutableList())
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it?.message!!)
                    mvpView.hideLoading()
                }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Claims the coin reward for taskType and signals setTaskCoin without any payload.
     */
    override fun getTaskCoin(taskType: String) {
        val observable: Observable<BaseResponseMelon<Any>> = HttpClientUtils.Builder
            .getCoomonHttp().getTaskCoin(taskType).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(
            subscribeVx(observable,
                { mvpView.hideLoading()
                    mvpView.setTaskCoin()
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it?.message!!)
                    mvpView.hideLoading()
                }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Sends the new sign flag to the server. Nothing is changed locally; the view only sees the
     * effect through the two reloads that run on success.
     */
    override fun updateSignFlag(signFlag: Boolean) {
        val observable: Observable<BaseResponseMelon<Any>> = HttpClientUtils.Builder
            .getCoomonHttp().updateSignFlag(signFlag).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(
            subscribeVx(observable,
               {
                    mvpView.hideLoading()
                   // reload profile and task list after the flag changed
                   findMyInfo()
                   // findMyInfo and findAllTask start independent requests, so their results can
                   // reach the view in either order, and each one calls hideLoading again.
                   findAllTask()
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it?.message!!)
                    mvpView.hideLoading()
                }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Loads the user's PersonInfoBean and passes it to setMyInfo. It is called directly and also
     * as a follow-up from updateSignFlag.
     */
    override fun findMyInfo() {
        val observable: Observable<BaseResponseMelon<PersonInfoBean>> = HttpClientUtils.Builder
            .getCoomonHttp().myInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(
            subscribeTx(observable,
                {
                    mvpView.hideLoading()
                    mvpView.setMyInfo(it)
                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it?.message!!)
                    mvpView.hideLoading()
                }), RxLifePresenter.RxLife.ON_DESTROY)
    }

    /**
     * Sends openid, wechatName and iconUrl to the bind endpoint, then calls setBindWechat without
     * data once the call succeeds.
     */
    override fun bindWechat(openid: String, wechatName: String, iconUrl: String) {
        val observable: Observable<BaseResponseMelon<Any>> = HttpClientUtils.Builder
            .getCoomonHttp().bindWechat(openid,wechatName,iconUrl).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        bindRxLifeEx(
            subscribeVx(observable,
                {
                    mvpView.hideLoading()
                    mvpView.setBindWechat()

                }, {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it?.message!!)
                    mvpView.hideLoading()
                }), RxLifePresenter.RxLife.ON_DESTROY)
    }

}
