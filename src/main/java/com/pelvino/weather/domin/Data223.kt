/*
 * Holds a message flag, message id and user id, none nullable.
 */
package com.pelvino.weather.domin

data class Data223(
    val msgFlag: Boolean,
    val msgId: String,
    val userId: String
)
