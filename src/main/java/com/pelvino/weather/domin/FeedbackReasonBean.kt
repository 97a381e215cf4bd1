/*
 * Holds one feedback reason as four read-only strings: id, name, type and icon.
 */
package com.pelvino.weather.domin

data class FeedbackReasonBean(
    val codeIcon: String,
    val codeId: String,
    val codeName: String,
    val codeType: String
)
