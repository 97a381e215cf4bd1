/*
 * Immutable pair of String identifiers, fileId and userPicId, compared by value as a data class.
 */
package com.pelvino.weather.domin

data class pic(
    val fileId: String,
    val userPicId: String
)
