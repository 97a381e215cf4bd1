/*
 * Same fields as MsgEggBean except that the payload type is Data4; also not Serializable.
 */
package com.pelvino.weather.domin

data class MsgEmojiBean(
    val `data`: Data4,
    val code: String,
    val msg: String,
    val type: String
)
