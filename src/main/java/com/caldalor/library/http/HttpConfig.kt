/*
 * Holds the header map in a volatile field that setHeaders swaps as a whole, so readers on network
 * threads always see one complete set.
 */
package com.caldalor.library.http

/**
 * The headers every request carries; HttpClient reads them when a request is sent.
 */
object HttpConfig {
    @Volatile
    private var current: Map<String, String> = emptyMap()

    /**
     * Replaces the whole header set with a copy of the given map.
     */
    fun setHeaders(map: Map<String, String>) {
        current = map.toMap()
    }

    fun getHeaders(): Map<String, String> = current
}
