/*
 * Lazily builds and caches one HTTP API object per known base URL on a shared instance. create
 * selects the cache field by URL string, builds through HttpClient's builder on first use, then
 * returns the stored object cast to the requested type.
 */
package com.bralaro.eight.http

import com.caldalor.library.http.HttpClient

class ApiFactory {

    companion object {
        var instance: ApiFactory = ApiFactory()
    }


    /**
     * Null until create receives the common URL, so unknown hosts get null before then.
     */
    private var commonApi: Any? = null
    private var wxApi: Any? = null

    @Suppress("UNCHECKED_CAST")
    fun <T> create(clazz: Class<T>, type: String): T {
        when (type) {
            "http://api.eight-service.example/" -> {
                if (commonApi == null) {
                    synchronized(ApiFactory::class.java) {
                        commonApi = HttpClient.getBuilder(type).build().create(clazz)
                    }
                }
                return commonApi as T
            }
            "https://api.weixin.qq.com/" -> {
                if (wxApi == null) {
                    synchronized(ApiFactory::class.java) {
                        wxApi = HttpClient.getBuilder(type).build().create(clazz)
                    }
                }
                return wxApi as T
            }
        }

        // Unknown hosts get the common API instance as it currently is
        return commonApi as T
    }


}
