package com.pelvino.weather.domin

/**
 * 公告
 * */
data class EditNoticeBean(
    val isOwner: String,
    val roomId: String,
    val msg: String
)
