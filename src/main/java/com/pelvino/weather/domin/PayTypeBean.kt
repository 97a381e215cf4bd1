/*
 * Holds one payment option's fields as fixed values, plus a changeable selection flag.
 */
package com.pelvino.weather.domin

/**
 * isSelect defaults to false and, as a constructor property, counts in equals and hashCode, so
 * toggling it changes equality.
 */
data class PayTypeBean(
    val clientType: String,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val enableFlag: Boolean,
    val payExtraProportion: Double,
    val payExtraText: String,
    val payMaxMoney: Double,
    val payMinMoney: Int,
    val payWayEnum: String,
    val payWayIcon: String,
    val payWayId: String,
    val payWayName: String,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: String,
    var isSelect: Boolean = false
)
