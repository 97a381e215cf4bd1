/*
 * Pairs a datetime string with a value string, serializable through Java.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class DswrfX(
        val datetime: String,
        val value: String
):Serializable
