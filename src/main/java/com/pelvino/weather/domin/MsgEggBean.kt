/*
 * Groups code, msg and type strings with a Data2 payload; not Serializable, unlike the weather
 * records.
 */
package com.pelvino.weather.domin

data class MsgEggBean(
    val `data`: Data2,
    val code: String,
    val msg: String,
    val type: String
)
