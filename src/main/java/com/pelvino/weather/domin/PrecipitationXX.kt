/*
 * Serializable wrapper that pairs one Local value with one Nearest value.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class PrecipitationXX(
    val local: Local,
    val nearest: Nearest
):Serializable
