/*
 * Success callback for the location update request; it ignores the server response.
 */
package com.pelvino.weather.module.weather

import com.caldalor.library.domin.BaseResponseMelon

import io.reactivex.functions.Consumer

internal object UpdateLocationConsumer : Consumer<BaseResponseMelon<Any>> {
    override fun accept(cityBaaseBean: BaseResponseMelon<Any>) {

    }
}
