/*
 * Immutable record of one user's membership details, with value-based equality and copy from
 * Kotlin's data class.
 */
package com.pelvino.weather.domin

data class UserMemberMsgBean(
    val endTime: String,
    val iconUrl: String,
    val memberBanner: String,
    val memberFlag: Boolean,
    val memberPowerlist: List<MemberPowerlist>,
    val userId: String,
    val userMemberId: String,
    val username: String
)
