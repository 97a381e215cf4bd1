/*
 * Holds an isOne flag together with a list of Person values.
 */
package com.pelvino.weather.domin

data class SendGiftUserBean(
    val isOne:Boolean,
    val listPerson: List<Person>
)
