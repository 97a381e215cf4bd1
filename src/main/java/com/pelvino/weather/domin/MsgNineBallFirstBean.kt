/*
 * Has the same structure as MsgNineBallSecondBean, and both carry a Data9 payload.
 */
package com.pelvino.weather.domin

data class MsgNineBallFirstBean(
    val data: Data9,
    val code: String,
    val msg: String,
    val type: String
)
