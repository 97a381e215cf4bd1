/*
 * Error callback for the location update request; failures are ignored.
 */
package com.pelvino.weather.module.weather

import io.reactivex.functions.Consumer

internal object UpdateLocationErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
