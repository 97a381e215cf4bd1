/*
 * Shortcuts to the typed service APIs: each passes its interface and base URL to ApiFactory's
 * shared instance, so repeated calls reuse one cached object. Both coomonHttp properties route
 * through getCoomonHttp.
 */
package com.bralaro.eight.http

import com.bralaro.eight.http.api.LotteryEightApi
import com.bralaro.eight.http.api.WxApi

interface HttpClientUtils {

    companion object {
        val coomonHttp: LotteryEightApi get() = Builder.getCoomonHttp()
    }

    object Builder {
        @get:JvmName("coomonHttp")
        val coomonHttp: LotteryEightApi get() = getCoomonHttp()

        fun getCoomonHttp(): LotteryEightApi {
            return ApiFactory.instance.create(LotteryEightApi::class.java, "http://api.eight-service.example/")
        }

        fun getWxHttp(): WxApi {
            return ApiFactory.instance.create(WxApi::class.java, "https://api.weixin.qq.com/")
        }
    }

}
