/*
 * Describes one complaint type by id, name and type code.
 */
package com.pelvino.weather.domin

import java.io.Serializable

data class ComplainTypeBean(
        val codeId: String,
        val codeName: String,
        val codeType: String
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; starts false.
     */
    var isSelect: Boolean = false
}
