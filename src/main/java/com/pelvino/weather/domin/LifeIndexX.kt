/*
 * Serializable class with no fields, so its instances carry no state.
 */
package com.pelvino.weather.domin

import java.io.Serializable

class LifeIndexX:Serializable
