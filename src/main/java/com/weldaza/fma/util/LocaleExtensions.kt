/*
 * True unless the locale's country code is US, LR or MM.
 */
package com.weldaza.fma.util

import java.util.Locale

fun Locale.isCountryAllowed(): Boolean = country !in listOf("US", "LR", "MM")
