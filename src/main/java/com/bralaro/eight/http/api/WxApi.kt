/*
 * Declares no members; it only types the object built for its base URL.
 */
package com.bralaro.eight.http.api

interface WxApi
