/*
 * Carries an index icon, index name and qualification id, and unlike QualificationListBean it is
 * not Serializable.
 */
package com.pelvino.weather.domin

data class QuliListBean(
    val indexIcon: String,
    val indexName: String,
    val qualificationId: String
)
