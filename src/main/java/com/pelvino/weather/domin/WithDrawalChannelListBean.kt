/*
 * Immutable record of one saved withdrawal channel, including audit fields and a deletion flag.
 */
package com.pelvino.weather.domin

import java.io.Serializable

/**
 * Java serialization needs the runtime value of the untyped updateTime to be serializable as well.
 */
data class WithDrawalChannelListBean(
    val accountNum: String,
    val bankId: String,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val idNum: String,
    val withdrawWayIcon: String,
    val withdrawWayName: String, //提现渠道名称
    val realName: String,
    val ts: Long,
    val updateTime: Any,
    val updateUserId: String,
    val userId: String,
    val userWithdrawWayId: String,
    val wayType: String,
) : Serializable
