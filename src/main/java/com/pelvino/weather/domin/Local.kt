/*
 * Immutable value of a data source name, an intensity and a status, which Java serialization can
 * write.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class Local(val datasource:String,val intensity:Double,val status:String) : Serializable
