/*
 * Receives location fixes from the Baidu location SDK and ignores null fixes. For each fix it logs
 * the street and stores the longitude, latitude, street and district as strings in
 * Constant.CONSTANT_KEY. It then posts the whole fix as an event on the RxBus default bus.
 */
package com.pelvino.weather.util

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.pelvino.weather.common.Constant
import com.pelvino.weather.event.EventMap
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools

class MyLocationListener : BDAbstractLocationListener() {
    override fun onReceiveLocation(location: BDLocation?) {
        //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
        //以下只列举部分获取经纬度相关（常用）的结果信息
        if (location != null) {
            // Not every field of a fix is always filled in. Any of these could be null, so
            // they are declared nullable.
            val addr: String? = location.addrStr
            val country: String? = location.country
            val province: String? = location.province
            val city: String? = location.city
            val district: String? = location.district
            val street: String? = location.street
            val adCode: String? = location.adCode
            val town: String? = location.town
            LogUtils.e("street:", street.toString())
            // These values are stored before the event is posted, so subscribers that read them
            // when the event arrives see this fix. A null street or district is stored as the text
            // "null", because Kotlin's toString on a null reference returns that.
            Constant.CONSTANT_KEY.setLONGITUDE(location!!.longitude.toString())
            Constant.CONSTANT_KEY.setLATITUDE(location!!.latitude.toString())
            Constant.CONSTANT_KEY.setSTREET(location!!.street.toString())
            Constant.CONSTANT_KEY.setDISTRICT(location!!.district.toString())
            RxBusTools.getDefault().post(EventMap.onReceiveLocation(location))
        }
    }

}
