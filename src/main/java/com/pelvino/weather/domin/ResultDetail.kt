/*
 * Holds one weather result: daily, hourly, minutely and realtime parts plus two text fields,
 * Java-serializable.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class ResultDetail(
    val daily: Daily,
    val forecast_keypoint: String,
    val hourly: Hourly,
    val minutely: Minutely,
    val primary: String,
    val realtime: Realtime
) : Serializable
