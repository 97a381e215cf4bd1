package com.pelvino.weather.domin

//砸蛋的礼物数据
data class BreakEggBean(
    val bigGiftFlag: Boolean,
    val createTime: Long,
    val createUserId: String,
    val deleteFlag: Boolean,
    val dyId: String,
    val dyVipId: String,
    val expireTime: Any,
    val giftDiamondNum: Int,
    val giftIcon: String,
    val giftId: String,
    val giftName: String,
    val giftNum: Int,
    val giftOriginalNum: Int,
    val giftType: String,
    val sourceId: String,
    val ts: Long,
    val updateTime: Long,
    val updateUserId: String,
    val useFlag: Boolean,
    val userBackpackId: String,
    val userId: String,
    val username: String
)
