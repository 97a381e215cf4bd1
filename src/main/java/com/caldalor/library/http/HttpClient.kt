/*
 * Creates Retrofit builders that all share one lazily built OkHttpClient. Its interceptor copies
 * the current HttpConfig headers onto each outgoing request, so a header change applies to later
 * requests without rebuilding anything.
 */
package com.caldalor.library.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit for the app's APIs: RxJava2 call adapter, Gson converter, and an OkHttp client
 * adding HttpConfig's headers to each request as it is sent.
 */
object HttpClient {
    /** When this JVM system property is set, it replaces every base URL given to getBuilder. */
    const val API_URL_PROPERTY = "eight.api.url"

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder()
                // header replaces any header of the same name that the request already carries, so
                // HttpConfig's value wins.
                HttpConfig.getHeaders().forEach { (name, value) -> builder.header(name, value) }
                chain.proceed(builder.build())
            }
            .build()
    }

    fun getBuilder(baseUrl: String): Retrofit.Builder {
        // A blank property is ignored. A set one gets the trailing slash Retrofit requires of base
        // URLs: "host/api" becomes "host/api/".
        val url = System.getProperty(API_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?.let { if (it.endsWith("/")) it else "$it/" } ?: baseUrl
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
    }
}
