/*
 * Declares the city-management contract. Presenter requests cover browsing provinces, cities and
 * counties, searching and listing hot counties, saving, flagging or deleting a user's cities, and
 * fetching weather. Each request is paired with a view setter that receives its result.
 */
package com.pelvino.weather.module.login

import com.pelvino.weather.domin.CityListBean
import com.pelvino.weather.domin.CityManagerListBean
import com.pelvino.weather.domin.CountyListBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.HotListBean
import com.pelvino.weather.domin.ProvinceListBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface CityContract {
    interface IView : IBaseLoading {


        fun setWeather4Universal(data : HomeWeatherBean)

        fun setProvinceList(data : List<ProvinceListBean>)

        /**
         * This setter and the next two take no data, so after a flag update, delete or save the
         * view gets no server result to show.
         */
        fun setUpdateRemindFlagByAdcode()
        fun setDeleteUserCityById()
        fun setSaveUserCity()
        fun setHotCountyList(data :List<HotListBean>)

        fun setListByProvinceId(data:List<CityListBean>)

        fun setListByCityId(data :  List<CountyListBean>)

        fun setSearchCounty(data : List<HotListBean>)

        fun setUserCityByUserId(data : List<CityManagerListBean>)
    }

    interface IPresenter : IPresenterContract {




        fun findHotCountyList()



        fun findProvinceList()

        fun findListByProvinceId(provinceId :String)

        fun findListByCityId(cityId :String)

        fun findSearchCounty(countyName :String)

        /**
         * Takes a warpWeft string, as queryWeather4Universal does, rather than a city id.
         */
        fun saveUserCity(warpWeft: String)

        /**
         * Takes no user id, unlike its name suggests.
         */
        fun findUserCityByUserId()

        fun queryWeather4Universal(warpWeft: String)

        fun updateRemindFlagByAdcode(userCityId: String)

        fun deleteUserCityById(userCityId: String)
    }
}
