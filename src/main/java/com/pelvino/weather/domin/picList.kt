/*
 * Immutable record holding pic's two ids plus an Int picOrder, picStatus and userId.
 */
package com.pelvino.weather.domin

data class picList(
    val fileId: String,
    val picOrder: Int,
    val picStatus: String,
    val userId: String,
    val userPicId: String
)
