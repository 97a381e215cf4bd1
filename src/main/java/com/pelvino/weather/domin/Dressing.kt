/*
 * Groups date, desc and index as strings into one Java-serializable value.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Dressing(
    val date: String,
    val desc: String,
    val index: String
):Serializable
