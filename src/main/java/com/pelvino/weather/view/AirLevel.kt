/*
 * Has a single grade, and WeatherModel.airLevel defaults to null rather than to it.
 */
package com.pelvino.weather.view

/** Air quality grade of a forecast day (WeatherModel.airLevel). */
enum class AirLevel {
    EXCELLENT
}
