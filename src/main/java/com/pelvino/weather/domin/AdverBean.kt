/*
 * Immutable holder of six non-null string fields, compared by value as a data class.
 */
package com.pelvino.weather.domin

data class AdverBean(
    val codeBit: String,
    val createUserId: String,
    val extra: String,
    val pangolinSettingId: String,
    val rewardType: String,
    val videoType: String
)
