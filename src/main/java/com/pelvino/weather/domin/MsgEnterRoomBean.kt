/*
 * Bundles a Data payload with non-null code, msg and type strings.
 */
package com.pelvino.weather.domin

data class MsgEnterRoomBean(
//    语音 加入房间
    val data: Data,
    val code: String,
    val msg: String,
    val type: String
)
