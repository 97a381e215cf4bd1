/*
 * Pairs a MicroUser with a message flag and message id.
 */
package com.pelvino.weather.domin

data class Data22(
    val microUser: MicroUser,
    val msgFlag: Boolean,
    val msgId: String
)
