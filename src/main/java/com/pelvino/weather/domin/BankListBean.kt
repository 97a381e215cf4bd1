/*
 * Immutable coded entry with audit fields; the three time fields accept values of any type.
 */
package com.pelvino.weather.domin

data class BankListBean(
    val codeId: String,
    val codeIcon: String,
    val codeName: String,
    val codeType: String,
    val createTime: Any,
    val createUserId: String,
    val deleteFlag: Boolean,
    val ts: Any,
    val updateTime: Any,
    val updateUserId: String
)
