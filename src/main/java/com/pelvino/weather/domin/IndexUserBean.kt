/*
 * Holds one user's profile and status fields; as a data class, its equals, hashCode and copy cover
 * all twenty-one properties.
 */
package com.pelvino.weather.domin

/**
 * Only the four flags are Boolean; age, height and level stay Strings.
 */
data class IndexUserBean(
    val age: String,
    val certFlag: Boolean,
    val city: String,
    val constellation: String,
    val dyId: String,
    val followFlag: Boolean,
    val height: String,
    val iconUrl: String,
    val level: String,
    val levelImg: String,
    val levelName: String,
    val levelRight: String,
    val minutesStr: String,
    val onlineFlag: Boolean,
    val openFlag: Boolean,
    val profession: String,
    val qualificationName: String,
    val sex: String,
    val signature: String,
    val userId: String,
    val username: String
)
