/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelvino.weather.util;

public class HtmlUtils {
}
