/*
 * Holds one user's identity-verification record as an immutable value: names, ID-card numbers and
 * image references, Alipay and bank payout details, audit status, and who created or updated it
 * and when.
 */
package com.pelvino.weather.domin

/**
 * Every property is non-null and read-only, so each instance must supply all 28 values, and
 * changes go through copy().
 */
data class AuthenticationBean(
    val alipayAccount: String,
    val alipayName: String,
    val auditStatus: String,
    val bankCard: String,
    val bankDeposit: String,
    val bankName: String,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val dyId: String,
    val dyVipId: String,
    val idCard: String,
    val idCardContrary: String,
    val idCardContraryUrl: String,
    val idCardFront: String,
    val idCardFrontUrl: String,
    val idCardWith: String,
    val idCardWithUrl: String,
    val msgCode: String,
    val realName: String,
    val remark: String,
    val sex: String,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: String,
    val userCertId: String,
    val userId: String,
    val username: String
)
