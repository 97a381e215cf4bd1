/*
 * Holds one index entry's name, type and default flag, all strings.
 */
package com.pelvino.weather.domin

data class IndexTypeBean(
    val defaultFlag: String,
    val indexName: String,
    val indexType: String
)
