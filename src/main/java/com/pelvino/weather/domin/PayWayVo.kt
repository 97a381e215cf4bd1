/*
 * Holds one payment option's fields, including a default flag, all read-only.
 */
package com.pelvino.weather.domin

data class PayWayVo(
    val clientType: String,
    val defaultFlag: Boolean,
    val enableFlag: Boolean,
    val payExtraText: String,
    val payWayEnum: String,
    val payWayIcon: String,
    val payWayId: String,
    val payWayName: String
)
