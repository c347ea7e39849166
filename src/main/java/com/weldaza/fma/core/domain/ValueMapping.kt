package com.weldaza.fma.core.domain

/**
 * Mapping functions to convert [Int] and [Long] to [NumericValue].
 */
fun Int.toNumericValue() = NumericValue.ofLong(toLong())

/**
 * Both extensions simply forward to the matching NumericValue factory.
 */
fun Long.toNumericValue() = NumericValue.ofLong(this)
