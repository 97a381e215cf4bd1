/*
 * Holds one dated ultraviolet entry, with description and index both as strings.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Ultraviolet(
    val date: String,
    val desc: String,
    val index: String
) : Serializable
