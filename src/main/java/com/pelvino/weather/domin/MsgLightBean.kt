/*
 * Pairs a Data6 payload with non-null code, msg and type strings.
 */
package com.pelvino.weather.domin

data class MsgLightBean(
//      语音 点亮
    val data: Data6,
    val code: String,
    val msg: String,
    val type: String
)
