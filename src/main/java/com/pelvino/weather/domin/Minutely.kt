/*
 * Carries status, description, datasource and three lists, every value typed as a string;
 * Serializable for Java serialization.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Minutely(
    val datasource: String,
    val description: String,
    val precipitation: List<String>,
    val precipitation_2h: List<String>,
    val probability: List<String>,
    val status: String
):Serializable
