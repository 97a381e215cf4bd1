/*
 * Same shape as MaxX, with direction and speed strings, and Serializable for Java serialization.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class MinX(
    val direction: String,
    val speed: String
):Serializable
