/*
 * Immutable record of one notice: its text, image and jump link, read and delete flags, and
 * creator, updater and time fields.
 */
package com.pelvino.weather.domin

/**
 * Unlike createTime, updateTime is typed Any, so a reader must check its type before use.
 */
data class NoticeBean(
    val content: String,
    val createTime: String,
    val createUserId: String,
    val deleteFlag: Boolean,
    val imageId: String,
    val imageUrl: String,
    val isRead: Boolean,
    val jumpUrl: String,
    val messageNoticeId: String,
    val styleEnum: String,
    val title: String,
    val ts: Long,
    val updateTime: Any,
    val updateUserId: String,
    val userId: String
)
