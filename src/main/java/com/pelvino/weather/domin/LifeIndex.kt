/*
 * Groups five lists of index entries into one value that is marked Serializable.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class LifeIndex(
    val carWashing: List<CarWashing>,
    val coldRisk: List<ColdRisk>,
    val comfort: List<Comfort>,
    val dressing: List<Dressing>,
    val ultraviolet: List<Ultraviolet>
):Serializable
