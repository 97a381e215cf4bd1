/*
 * Fetches county, province, user city and weather data through a shared HTTP client and passes
 * each result to the bound view. Every method uses the same pipeline. The request runs on the io
 * scheduler and its result is observed on the Android main thread. On success the data goes to a
 * matching view setter; on failure the message is logged and shown. bindRxLifeEx ties each
 * subscription to the ON_DESTROY lifecycle event.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.presenter.RxLifePresenter
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.http.HttpClientUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * No method here shows the loading indicator. Each one only hides it, on both the success and the
 * error path, so showing it is left to whatever code calls these methods.
 */
class CityPresenter : RxLifePresenter<CityContract.IView>(), CityContract.IPresenter {

    /**
     * The indicator is hidden before the hot county list reaches the view, so setHotCountyList
     * runs with loading already dismissed.
     */
    override fun findHotCountyList() {
        // subscribeOn(Schedulers.io()) moves the network call off the main thread.
        // observeOn(AndroidSchedulers.mainThread()) is needed because the callbacks below touch
        // the view; without it they would run on an io thread.
        HttpClientUtils.Builder.getCoomonHttp().findHotCountyList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setHotCountyList(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * The error path uses the reverse order of the success path: the message is shown first and
     * loading is hidden afterwards. Every method in this class does the same.
     */
    override fun findProvinceList() {
        HttpClientUtils.Builder.getCoomonHttp().findProvinceList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setProvinceList(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Takes no argument. Whatever identifies the user is handled inside the client's
     * findUserCityByUserId, and the result reaches setUserCityByUserId.
     */
    override fun findUserCityByUserId() {
        HttpClientUtils.Builder.getCoomonHttp().findUserCityByUserId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setUserCityByUserId(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * countyName is forwarded unchanged, including when it is empty, and the matches are delivered
     * through setSearchCounty.
     */
    override fun findSearchCounty(countyName: String) {
        HttpClientUtils.Builder.getCoomonHttp().findSearchCounty(countyName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setSearchCounty(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * provinceId here, and cityId in the next method, are forwarded unchanged. Their results go to
     * separate setters, setListByProvinceId and setListByCityId, so a province selection and a
     * city selection update the view independently.
     */
    override fun findListByProvinceId(provinceId: String) {
        HttpClientUtils.Builder.getCoomonHttp().findListByProvinceId(provinceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setListByProvinceId(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    override fun findListByCityId(cityId: String) {
        HttpClientUtils.Builder.getCoomonHttp().findListByCityId(cityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setListByCityId(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * setSaveUserCity takes no argument, so the view learns only that the save succeeded and
     * receives none of the response.
     */
    override fun saveUserCity(warpWeft: String) {
        HttpClientUtils.Builder.getCoomonHttp().saveUserCity(warpWeft)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setSaveUserCity()
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * Subscribes with subscribeVx instead of subscribeTx, and the success callback passes no value
     * on to the view. updateRemindFlagByAdcode below subscribes the same way.
     */
    override fun deleteUserCityById(userCityId: String) {
        HttpClientUtils.Builder.getCoomonHttp().deleteUserCityById(userCityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setDeleteUserCityById()
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * On success the loading indicator is hidden before the flag update is reported to the view.
     */
    override fun updateRemindFlagByAdcode(userCityId: String) {
        HttpClientUtils.Builder.getCoomonHttp().updateRemindFlagByAdcode(userCityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeVx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setUpdateRemindFlagByAdcode()

                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

    /**
     * warpWeft is forwarded unchanged, just as in saveUserCity. Here it queries
     * queryWeather4Universal, and the returned weather data is handed to setWeather4Universal.
     */
    override fun queryWeather4Universal(warpWeft: String) {
        HttpClientUtils.Builder.getCoomonHttp().queryWeather4Universal(warpWeft)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTx(
                onNext = {
                    mvpView.hideLoading()
                    mvpView.setWeather4Universal(it)
                },
                onError = {
                    LogUtils.d(it.message)
                    mvpView.showErrorMsg(it.message!!)
                    mvpView.hideLoading()
                }
            )
            .bindRxLifeEx(RxLife.ON_DESTROY)
    }

}
