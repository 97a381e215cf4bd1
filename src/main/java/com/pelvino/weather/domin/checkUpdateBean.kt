/*
 * Holds one app update record: versionCode, versionName, path, content and forceFlag, plus audit
 * ids and Long timestamps; unlike the other two types, it is not Serializable.
 */
package com.pelvino.weather.domin

data class checkUpdateBean(
    val appId: String,
    val appType: String,
    val content: String,
    val createTime: Long,
    val createUserId: Int,
    val deleteFlag: Boolean,
    val forceFlag: Boolean,
    val id: Int,
    val path: String,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: Int,
    val versionCode: Int,
    val versionName: String
)
