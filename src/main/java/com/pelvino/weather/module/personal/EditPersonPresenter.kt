/*
 * Loads and saves the data for the personal-info editing screen: the current user's info, the
 * profession list, profile fields and user pictures. Read calls send no body. Write calls put
 * their fields in a string map, serialise it with Gson into a JSON request body and post it. Every
 * call runs on the RxJava IO scheduler, reports back on the Android main thread and is handed to
 * bindRxLifeEx with ON_DESTROY. On error each method logs the message, shows it and hides loading.
 * Only the two read methods call showLoading, and no state is shared between calls.
 */
package com.pelvino.weather.module.personal

import com.google.gson.Gson
import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.http.HttpClientUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class EditPersonPresenter : RxLifePresenter<EditPersonalContract.IView>(),
                            EditPersonalContract.IPresenter{

    override fun findUserInfoByToken() {
        // Loading is shown before subscribing so that it stays visible for the whole request, and
        // both callbacks hide it again.
        mvpView.showLoading()
        HttpClientUtils.Builder.coomonHttp.findUserInfoByToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                {
                    mvpView.hideLoading()
                    mvpView.setUserInfoByToken(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ).also { it.bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY) }
    }


    override fun getProfessionList() {
        mvpView.showLoading()
        HttpClientUtils.Builder.coomonHttp.getProfessionList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                {
                    // hideLoading runs before setProfessionList, so the view has left its loading
                    // state by the time it receives the list.
                    mvpView.hideLoading()
                    mvpView.setProfessionList(it)
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ).also { it.bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY) }
    }

    override fun updateUserPersonalInfo(
        province: String,
        area: String,
        birthday: String,
        city: String,
        constellation: String,
        height: String,
        icon: String,
        profession: String,
        sex: String,
        username: String
    ) {
        // userId is the value stored under "user_id" in SPUtils, not a parameter. The other ten
        // fields are sent exactly as given, so an empty string is sent as "" and is not left out.
        val map = mapOf(
            "userId" to SPUtils.getString("user_id"),
            "province" to province,
            "area" to area,
            "birthday" to birthday,
            "city" to city,
            "constellation"   to constellation,
            "height" to height,
            "icon" to icon,
            "profession" to profession,
            "sex" to sex,
            "username" to username,
                )
        val requestBody = RequestBody.create(
            MediaType.parse("application/json"), Gson().toJson(map)
        )
        // This write calls no showLoading. Its error branch still calls hideLoading, and on
        // success it calls only setUpdateUserPersonalInfoResult.
        HttpClientUtils.Builder.coomonHttp.updateUserPersonalInfo(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                {
                    mvpView.setUpdateUserPersonalInfoResult()
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ).also { it.bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY) }
    }

    override fun insertUserPic(fileId: String, userId: String) {
        // Unlike removeUserPic, this method takes the user id from the caller and not from
        // SPUtils.
        val map = mapOf(
            "fileId" to fileId,
            "userId" to userId,
        )
        val requestBody = RequestBody.create(
            MediaType.parse("application/json"), Gson().toJson(map)
        )
        HttpClientUtils.Builder.coomonHttp.insertUserPic(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                {
                    mvpView.insertUserPicResult()
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ).also { it.bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY) }
    }

    override fun removeUserPic(userPicId: String) {
        // The JSON sent is {"userPicId": ..., "userId": ...}, in insertion order, because mapOf
        // keeps that order.
        val map = mapOf(
            "userPicId" to userPicId,
            "userId" to  SPUtils.getString("user_id")
            )
        val requestBody = RequestBody.create(
            MediaType.parse("application/json"), Gson().toJson(map)
        )
        HttpClientUtils.Builder.coomonHttp.removeUserPic(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                {
                    mvpView.removeUserPicResult()
                },
                {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            ).also { it.bindRxLifeEx(RxLifePresenter.RxLife.ON_DESTROY) }
    }

}
