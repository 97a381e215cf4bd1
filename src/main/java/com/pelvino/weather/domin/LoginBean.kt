/*
 * Immutable record of an expiry time, a user id and a token.
 */
package com.pelvino.weather.domin

data class LoginBean(
    val expiredTime: Long,
    val userId: String,
    val token: String
)
