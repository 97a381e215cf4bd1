/*
 * Declares an empty class with no members in the util package.
 */
package com.pelvino.weather.util

class EasyImageGetterKt
