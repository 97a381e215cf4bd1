/*
 * Immutable value record holding two image strings, an Int result, a flag, an id and a SendUser8.
 */
package com.pelvino.weather.domin

data class Data8(
    val gifImg: String,
    val msgFlag: Boolean,
    val msgId: String,
    val result: Int,
    val resultImg: String,
    val sendUser: SendUser8
)
