/*
 * Pairs one datetime string with its cloud rate value, kept as text.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class CloudrateX(
        val datetime: String,
        val value: String
) : Serializable
