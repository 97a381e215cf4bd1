/*
 * Has the same fields and Data9 payload type as MsgNineBallFirstBean, so only the class differs.
 */
package com.pelvino.weather.domin

data class MsgNineBallSecondBean(
    val data: Data9,
    val code: String,
    val msg: String,
    val type: String
)
