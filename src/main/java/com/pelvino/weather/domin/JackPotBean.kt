/*
 * Holds one gift record in immutable properties, none of them nullable; the data class derives
 * equality, hashing, copy and toString from all eighteen fields, so records differing only in ts
 * or updateTime compare unequal.
 */
package com.pelvino.weather.domin

data class JackPotBean(
    val barrageFlag: Boolean,
    val clickFlag: Boolean,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val giftDiamondNum: Int,
    val giftIcon: String,
    val giftId: String,
    val giftLabel: String,
    val giftName: String,
    val giftNumShow: String,
    val giftSpecialEffect: String,
    val giftType: String,
    val giftUnactivatedIcon: String,
    val specialFlag: Boolean,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: String
)
