/*
 * Logs the error message of any failure from the tab-configuration request.
 */
package com.pelvino.weather.module.weather

import com.caldalor.library.utils.LogUtils

import io.reactivex.functions.Consumer

internal object TabErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        LogUtils.e("--------${throwable.message}")
    }
}
