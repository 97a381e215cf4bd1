package com.pelvino.weather.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Exact arithmetic and comparison on decimal strings such as "12.5". Every argument must parse as
 * a BigDecimal, or NumberFormatException is thrown.
 */
object BigNumUtil {

    @JvmStatic
    fun add(a: String, b: String): BigDecimal = BigDecimal(a).add(BigDecimal(b))

    @JvmStatic
    fun sub(a: String, b: String): BigDecimal = BigDecimal(a).subtract(BigDecimal(b))

    @JvmStatic
    fun mul(a: String, b: String): BigDecimal = BigDecimal(a).multiply(BigDecimal(b))

    /**
     * a / b with scale decimal places, rounded half up: div("101325", "100", 0) is 1013.
     */
    @JvmStatic
    fun div(a: String, b: String, scale: Int): BigDecimal =
        BigDecimal(a).divide(BigDecimal(b), scale, RoundingMode.HALF_UP)

    /**
     * a rounded half up to scale decimal places: round("25.6", 0) is 26.
     */
    @JvmStatic
    fun round(a: String, scale: Int): BigDecimal = BigDecimal(a).setScale(scale, RoundingMode.HALF_UP)

    /** a > b by value, so "1.0" and "1" are equal. */
    @JvmStatic
    fun greaterThan(a: String, b: String): Boolean = BigDecimal(a) > BigDecimal(b)

    /** a <= b by value. */
    @JvmStatic
    fun lessEqual(a: String, b: String): Boolean = BigDecimal(a) <= BigDecimal(b)
}
