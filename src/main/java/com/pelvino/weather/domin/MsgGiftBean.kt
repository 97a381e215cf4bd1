/*
 * Wraps a Data3 payload alongside the code, msg and type text fields.
 */
package com.pelvino.weather.domin

data class MsgGiftBean(
//    语音 礼物
    val data: Data3,
    val code: String,
    val msg: String,
    val type: String
)
