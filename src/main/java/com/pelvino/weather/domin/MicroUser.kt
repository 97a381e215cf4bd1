/*
 * Wraps a single request user id string; data class supplies value equality and copy.
 */
package com.pelvino.weather.domin

data class MicroUser(
    val reqUserId: String
)
