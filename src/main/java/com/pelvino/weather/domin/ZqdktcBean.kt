/*
 * Holds a Serializable bundle of display data with no logic of its own; every field, times and
 * dates included, stays a raw String.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class ZqdktcBean(
    val awardTime: String,
    val awardTimeContent: String,
    val button: String,
    val clockEndTime: String,
    val clockStartTime: String,
    val clockTimeContent: String,
    val date: String,
    val dateContent: String,
    val notice: String,
    val showUpPeriod: String,
    val userId: String
):Serializable
