/*
 * Describes one user picture: its order, status, owner id, picture id and URL.
 */
package com.pelvino.weather.domin

data class UserPic(
    val picOrder: Int,
    val picStatus: String,
    val userId: String,
    val userPicId: String,
    val userPicUrl: String
)
