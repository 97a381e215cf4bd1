/*
 * Immutable activity summary that reuses eight of ActivityDescBean's property names and types and
 * has no logic of its own.
 */
package com.pelvino.weather.domin

data class ActivityListBean(
    val activityDescription: String,
    val activityId: String,
    val activityImage: String,
    val activityName: String,
    val activityType: String,
    val landscapeFlag: Boolean,
    val activityUrl: String,
    val ruleUrl: String
)
