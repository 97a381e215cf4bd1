/*
 * Plain holder for a withdrawal application, with every field kept as a string.
 */
package com.pelvino.weather.domin

data class ApplyWithdrawBean(
    val coinDesc: String,
    val coinNum: String,
    val coinType: String,
    val createTime: String,
    val time: String,
    val createUserId: String,
    val getDate: String,
    val userId: String
)
