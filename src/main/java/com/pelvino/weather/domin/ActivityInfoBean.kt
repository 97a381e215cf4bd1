/*
 * Immutable value carrying only an activity's identifier, so equality compares that id alone.
 */
package com.pelvino.weather.domin

data class ActivityInfoBean(
    val activityId: String
)
