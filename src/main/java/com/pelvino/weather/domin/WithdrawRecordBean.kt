/*
 * Holds one withdrawal record; all nine fields are Strings, and data-class equality compares every
 * one.
 */
package com.pelvino.weather.domin

data class WithdrawRecordBean(
    val apctRmb: String,
    val createTime: String,
    val dateStr: String,
    val iconUrl: String,
    val reviewStatus: String,
    val userId: String,
    val userWithdrawId: String,
    val withdrawWayType: String,
    val yearStr: String
)
