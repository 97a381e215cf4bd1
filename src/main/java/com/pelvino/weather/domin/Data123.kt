package com.pelvino.weather.domin

/**
 * Payload of MsgUpdateBackImgBean: the room whose background changed and the new image URL.
 */
data class Data123(
    val roomId: String,
    val backImg: String
)
