/*
 * Holds seven String order fields; package is backtick-quoted since Kotlin reserves that word.
 */
package com.pelvino.weather.domin

data class WxOrderBean(
    val `package`: String,
    val appid: String,
    val noncestr: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
