package com.pelvino.weather.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads build configuration that the manifest carries.
 */
object ConfigUtils {
    private const val DEFAULT_CHANNEL = "official"

    /**
     * The distribution channel: the application's meta-data "UMENG_CHANNEL", or "official" when it
     * is absent.
     */
    @JvmStatic
    fun getChannel(context: Context): String {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get("UMENG_CHANNEL")?.toString() ?: DEFAULT_CHANNEL
        } catch (e: PackageManager.NameNotFoundException) {
            DEFAULT_CHANNEL
        }
    }
}
