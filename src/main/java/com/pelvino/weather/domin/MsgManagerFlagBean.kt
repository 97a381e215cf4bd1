package com.pelvino.weather.domin

/**
 * 后台设置管理标记
 */
data class MsgManagerFlagBean(
    val data: Data32,
    val code: String,
    val msg: String,
    val type: String
)
