/*
 * Wraps a Data_ payload with code, msg and type strings, none nullable.
 */
package com.pelvino.weather.domin

data class MsgPeopleNumBean(
//      语音 房间人数
    val data: Data_,
    val code: String,
    val msg: String,
    val type: String
)
