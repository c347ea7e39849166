package com.weldaza.fma.core.domain

/**
 * Mapping functions to convert [Int] and [Long] to [NumericValue].
 */
fun Int.toNumericValue() = NumericValue.fromInt(this)

/**
 * Both extensions simply forward to the matching NumericValue factory.
 */
fun Long.toNumericValue() = NumericValue.fromLong(this)
