/*
 * Pairs one datetime string with one value string, and is Serializable in the same way as
 * Visibility.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class VisibilityX(
    val datetime: String,
    val value: String
) : Serializable
