package com.pelvino.weather.domin

//收到的礼物
data class ReceivedGiftBean(
    val coinNum: Int,
    val createTime: Any,
    val createUserId: String,
    val deleteFlag: Boolean,
    val giftDiamondNum: Int,
    val giftIcon: String,
    val giftId: String,
    val giftName: String,
    val giftNum: Int,
    val giftSource: String,
    val giftType: String,
    val receiverUserId: String,
    val receiverUserName: String,
    val senderUserId: String,
    val senderUserName: String,
    val sourceId: String,
    val ts: Any,
    val updateTime: Any,
    val updateUserId: String,
    val userBackpackId: String,
    val userGiftId: String
)
