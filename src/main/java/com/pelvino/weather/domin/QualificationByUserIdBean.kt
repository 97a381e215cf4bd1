/*
 * Holds two boolean flags together with the user id they belong to.
 */
package com.pelvino.weather.domin

data class QualificationByUserIdBean(
    val certFlag: Boolean,
    val userFinishedFlag: Boolean,
    val userId: String,
)
