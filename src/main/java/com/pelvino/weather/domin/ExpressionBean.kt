/*
 * Holds one emoticon record as read-only values, with no logic of its own.
 */
package com.pelvino.weather.domin

/**
 * The generated equals and hashCode compare every property, including updateTime, whose type is
 * Any.
 */
data class ExpressionBean(
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val emoticonGif: String,
    val emoticonId: String,
    val emoticonName: String,
    val emoticonOrder: Int,
    val emoticonType: String,
    val emoticonUrl: String,
    val headFlag: Boolean,
    val imageId: String,
    val ts: Long,
    val updateTime: Any,
    val updateUserId: String
)
