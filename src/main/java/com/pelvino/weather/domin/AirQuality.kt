/*
 * Pairs the aqi and pm25 lists as one Serializable value; serializing it also needs Aqi and Pm25
 * to be serializable.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class AirQuality(val aqi: List<Aqi>, val pm25: List<Pm25>) : Serializable
