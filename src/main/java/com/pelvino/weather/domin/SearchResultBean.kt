/*
 * Holds one immutable record of twenty-seven read-only fields as a Kotlin data class, with no
 * logic of its own.
 */
package com.pelvino.weather.domin

/**
 * Every parameter is non-null and has no default, so each constructor call must supply all
 * twenty-seven values; the generated equals, hashCode and copy work over every field.
 */
data class SearchResultBean(
    val age: Int,
    val birthday: Long,
    val dyId: String,
    val dyRoomId: String,
    val dyVipId: String,
    val dyVipRoomId: String,
    val iconUrl: String,
    val iconValidId: String,
    val knighthoodIcon: String,
    val knighthoodId: String,
    val knighthoodMedal: String,
    val knighthoodName: String,
    val level: Int,
    val levelImg: String,
    val levelRight: String,
    val minAgo: String,
    val privateFlag: Boolean,
    val roomId: String,
    val roomImage: String,
    val roomName: String,
    val roomTypeName: String,
    val roomUnique: String,
    val sex: String,
    val startFlag: Boolean,
    val thirdPartyNo: String,
    val userId: String,
    val username: String
)
