/*
 * Holds one qualification entry as a read-only value whose equality and hashing cover all
 * twenty-three fields, and Serializable lets it pass through Java serialization.
 */
package com.pelvino.weather.domin

import java.io.Serializable

/**
 * Serialization succeeds only if the runtime value given to the Any-typed updateTime is itself
 * serializable.
 */
data class QualificationListBean(
    val createTime: Long,
    val createUserId: String,
    val defaultOrder: Int,
    val deleteFlag: Boolean,
    val diamondNumCount: Int,
    val giftDiamondNum: Int,
    val giftId: String,
    val giftName: String,
    val giftNum: Int,
    val openFlag: Boolean,
    val orderNum: Int,
    val orderTime: Int,
    val qualiId: String,
    val qualiIntro: String,
    val qualificationIcon: String,
    val qualificationName: String,
    val ts: Long,
    val updateTime: Any,
    val updateUserId: String,
    val userId: String,
    val userQualiId: String,
    val voiceIntro: String,
    val voiceTime: Int
) : Serializable
