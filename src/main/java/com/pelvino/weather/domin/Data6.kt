/*
 * Immutable value record pairing a LeftGif list with a flag, an id and a SendUser6.
 */
package com.pelvino.weather.domin

data class Data6(
    val leftGif: List<LeftGif>,
    val msgFlag: Boolean,
    val msgId: String,
    val sendUser: SendUser6
)
