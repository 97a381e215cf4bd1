/*
 * Holds file-private argument key strings, emitted into the JVM class RechargeFragmentKt.
 */
@file:JvmName("RechargeFragmentKt")

package com.pelvino.weather.module.personal

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
