/*
 * Holds one user certification record's identifiers, name, price, code and timestamps, every field
 * a non-null String, without Serializable.
 */
package com.pelvino.weather.domin

data class UserCertInfoBean(
    val createTime: String,
    val createUserId: String,
    val deleteFlag: String,
    val goodsId: String,
    val goodsPrice: String,
    val idCard: String,
    val msgCode: String,
    val realName: String,
    val ts: String,
    val updateUserId: String,
    val userCertId: String,
    val userId: String
)
