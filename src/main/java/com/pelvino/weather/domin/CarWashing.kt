/*
 * Immutable date, desc and index strings, Serializable for Java object serialization.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class CarWashing(
    val date: String,
    val desc: String,
    val index: String
) : Serializable
