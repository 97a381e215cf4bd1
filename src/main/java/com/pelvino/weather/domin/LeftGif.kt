/*
 * Immutable image record whose Any-typed fields accept any non-null value, so reading them needs
 * casts or type checks.
 */
package com.pelvino.weather.domin

/**
 * Times are held as Long values, and the declared field order sets the constructor's parameter
 * order.
 */
data class LeftGif(
    val createTime: Long,
    val createUserId: Any,
    val deleteFlag: Boolean,
    val durationTime: Any,
    val enableFlag: Boolean,
    val fileId: String,
    val hrefType: Any,
    val hrefUrl: Any,
    val imageId: String,
    val imageName: String,
    val imageOrder: Int,
    val imageType: String,
    val roomTypeId: Any,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: Any
)
