/*
 * Holds one Quali record as immutable, non-null values and implements Serializable for Java object
 * serialization.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Quali(
    val createTime: String,
    val createUserId: String,
    val deleteFlag: Boolean,
    val giftId: String,
    val giftName: String,
    val giftNum: String,
    val openFlag: Boolean,
    val orderNum: String,
    val orderTime: String,
    val qualiId: String,
    val qualiIntro: String,
    val ts: String,
    val updateTime: String,
    val updateUserId: String,
    val userId: String,
    val userQualiId: String,
    val qualificationName: String,
    val qualificationIcon: String,
    val giftDiamondNum: String,
    val voiceIntro: String,
    val voiceTime: String,
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore this mutable flag, and
     * copy resets it to false.
     */
    var isSelect = false
}
