/*
 * Turns view requests for profile data, profile pictures, follow state, blacklist entries,
 * personal-info updates and room or live lookups into calls on the shared HTTP client, then passes
 * the outcomes back to the view. Every method follows one pattern: build an observable from
 * HttpClientUtils.Builder.getCoomonHttp(), run it on the IO scheduler, deliver on the Android main
 * thread, and subscribe with a success and an error callback bound to the ON_DESTROY lifecycle
 * event. subscribeTx is used where the success callback forwards a payload, and subscribeVx where
 * it only signals completion. The class holds no fields of its own and reaches the view through
 * mvpView.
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

class UserInfoPresenter : RxLifePresenter<UserInfoContract.IView>(), UserInfoContract.IPresenter {

    /**
     * This is the one method that calls showLoading itself, and both of its callbacks call
     * hideLoading, so the indicator is cleared on success and on error. The requesting id is not a
     * parameter: it is read from preferences under the key "user_id", while showInfoUserId names
     * the profile to show.
     */
    override fun getUserPersonalInfoNew(showInfoUserId: String) {
        mvpView.showLoading()
        val observable = HttpClientUtils.Builder.getCoomonHttp().getUserPersonalInfoNew(SPUtils.getString("user_id"), showInfoUserId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // Because of the observeOn above, both callbacks run on the main thread and can update the
        // view directly.
        subscribeTx(observable, {
            mvpView.setUserPersonalInfoNew(it)
            mvpView.hideLoading()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)

    }

    override fun insertUserPic(fileId: String, userId: String) {
        // Gson turns the map into a flat JSON object; for fileId "a1" and userId "u9" the body is
        // {"fileId":"a1","userId":"u9"}, sent with the application/json media type.
        val jsonObject = mapOf("fileId" to fileId, "userId" to userId)
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(jsonObject))

        val observable = HttpClientUtils.Builder.getCoomonHttp().insertUserPic(body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // The success callback takes no payload, so the view only learns that the insert finished;
        // unlike in getUserPersonalInfoNew, hideLoading runs only in the error branch.
        subscribeVx(observable, {
            mvpView.insertUserPicResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun removeUserPic(userPicId: String, userId: String) {
        // This uses the same JSON-body pattern as insertUserPic, with userPicId in place of
        // fileId.
        val jsonObject = mapOf("userPicId" to userPicId, "userId" to userId)
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(jsonObject))

        val observable = HttpClientUtils.Builder.getCoomonHttp().removeUserPic(body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeVx(observable, {
            mvpView.removeUserPicResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Unlike getUserPersonalInfoNew, both ids come from the caller rather than from preferences,
     * and the success path neither shows nor hides a loading indicator.
     */
    override fun getUserPersonalInfo(operationUserId: String, showInfoUserId: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp().getUserPersonalInfo(operationUserId,showInfoUserId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeTx(observable, {
            mvpView.setUserPersonalInfo(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }


    override fun findUserGiftListByUserId(userId: String) {
        val observable = HttpClientUtils.Builder.getCoomonHttp().findUserGiftListByUserId(userId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeTx(observable, {
            mvpView.setUserGiftList(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * The three arguments go to the client as they are, with no JSON body; flag is passed through
     * unchanged, and the view gets the same setFollowResult callback whatever its value.
     */
    override fun followAndUnFollow(userId: String, otherUserId: String, flag: Boolean) {
        val observable =
            HttpClientUtils.Builder.getCoomonHttp().followAndUnFollow(userId, otherUserId, flag)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeVx(observable, {
            mvpView.setFollowResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun updateUserPersonalInfo(
        birthday: String,
        icon: String,
        sex: String,
        signature: String,
        userId: String,
        username: String
    ) {
        // All six fields are always included in the JSON object; Gson writes an empty string as ""
        // rather than dropping the key.
        val jsonObject = mapOf(
            "birthday" to birthday,
            "icon" to icon,
            "sex" to sex,
            "signature" to signature,
            "userId" to userId,
            "username" to username
        )
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(jsonObject))
        val observable = HttpClientUtils.Builder.getCoomonHttp().updateUserPersonalInfo(body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeVx(observable, {
            mvpView.setUpdateUserPersonalInfoResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun putBlacklist(blackUserId: String, operationUserId: String) {
        val jsonObject = mapOf(
            "blackUserId" to blackUserId,
            "operationUserId" to operationUserId
        )
        val body =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(jsonObject))
        val observable =
            HttpClientUtils.Builder.getCoomonHttp().putBlacklist(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeVx(observable, {
            mvpView.setPutBlacklistResult()
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)

    }

    override fun openRoom() {
        val observable =
            HttpClientUtils.Builder.getCoomonHttp().openRoom()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // hideLoading runs before the view receives the result, so anything that setOpenRoomResult
        // shows is not cleared by this callback.
        subscribeTx(observable, {
            mvpView.hideLoading()
            mvpView.setOpenRoomResult(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * This method takes no arguments and follows the same order as openRoom: loading is hidden
     * first, then the payload goes to setFindLiveById.
     */
    override fun findLiveById() {
        val observable =
            HttpClientUtils.Builder.getCoomonHttp().findLiveById()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeTx(observable, {
            mvpView.hideLoading()
            mvpView.setFindLiveById(it)
        }, {
            LogUtils.d(it.message)
            mvpView.showErrorMsg(it.message!!)
            mvpView.hideLoading()
        }).bindRxLifeEx(RxLife.ON_DESTROY)
    }

}
