/*
 * Holds a boolean flag with a user id, and equality compares both fields.
 */
package com.pelvino.weather.domin

data class Data32(
    val flag: Boolean,
    val userId: String
)
