/*
 * Immutable direction and speed pair, both kept as strings; Serializable for Java serialization.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class MaxX(
    val direction: String,
    val speed: String
):Serializable
