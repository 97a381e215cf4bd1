/*
 * Holds one video entry with its play and cover URLs, uploader, duration and play count; only
 * isPlay is mutable.
 */
package com.pelvino.weather.domin

/**
 * Equality and hashCode include isPlay, so toggling it changes how two otherwise identical entries
 * compare.
 */
data class IndexVideoListBean(
    val avatarUrl: String,
    val caption: String,
    val captionJson: Any,
    val coverUrl: String,
    val createTime: Long,
    val createUserId: String,
    val createUserName: String,
    //视频清晰度
    val definition: Any,
    val deleteFlag: Boolean,
    val description: Any,
    val duration: Int,
    val nameCh: Any,
    val nameEn: String,
    val playNum: Int,
    val playUrl: String,
    val ts: Long,
    val updateTime: Any,
    val updateUserId: Any,
    val videoId: String,
    var isPlay: Boolean
)
