/*
 * Reads the app's own package name and version from its PackageManager entry.
 */
package com.caldalor.library.utils

import android.content.Context

/**
 * Facts about the installed app, read from the package manager.
 */
object AppUtils {
    fun getPackageName(context: Context): String = context.packageName

    /**
     * versionName can be null, and then an empty string is returned.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * versionCode is deprecated in favour of longVersionCode; this keeps the Int form.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
