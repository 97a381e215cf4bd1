package com.caldalor.library.domin

/**
 * The backend's reply envelope: code 200 means success, msg is the server's message and data the
 * payload.
 */
data class BaseResponseMelon<T>(val code: Int, val msg: String, val data: T)
