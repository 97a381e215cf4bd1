/*
 * Holds one income record with its coin amount, source, deletion flag and audit fields.
 */
package com.pelvino.weather.domin

data class IncomeListBean(
    val createTime: String,
    val createUserId: String,
    val deleteFlag: Boolean,
    val dyCoinNum: Double,
    val incomeWay: String,
    val sourceId: String,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: String,
    val userId: String,
    val userIncomeId: String
)
