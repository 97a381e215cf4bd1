/*
 * Has the same four-field shape as the other Msg beans, with a Data22 payload.
 */
package com.pelvino.weather.domin

data class MsgForbidMicrophone(
//    语音 禁麦
    val data: Data22,
    val code: String,
    val msg: String,
    val type: String
)
