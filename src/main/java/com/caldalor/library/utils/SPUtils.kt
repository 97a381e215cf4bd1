/*
 * Wraps one private SharedPreferences file. Every accessor goes through prefs, which init opens
 * from the application context so that no activity is held.
 */
package com.caldalor.library.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * String settings kept in one SharedPreferences file; init must run first (the Application does it).
 */
object SPUtils {
    private const val FILE_NAME = "caldalor_sp"

    /**
     * Any access before init throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    /** The stored value, or "" when the key is absent. */
    fun getString(key: String): String = getString(key, "")

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    /** Stores the value; a null value removes the key. */
    fun put(key: String, value: String?) {
        // apply writes to disk in the background, but getString sees the new value at once.
        prefs.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
