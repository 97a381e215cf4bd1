/*
 * Immutable record of a power's name, icon and intro text, all strings; not Serializable.
 */
package com.pelvino.weather.domin

data class MemberPowerlist(
    val powerName: String,
    val powerNameIcon: String,
    val powerNameIntro: String
)
