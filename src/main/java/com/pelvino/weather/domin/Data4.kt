/*
 * Immutable value record bundling three Boolean flags, two strings and a SendUser4.
 */
package com.pelvino.weather.domin

data class Data4(
    val emojiGif: String,
    val gifFlag: Boolean,
    val headFlag: Boolean,
    val msgFlag: Boolean,
    val msgId: String,
    val sendUser: SendUser4
)
