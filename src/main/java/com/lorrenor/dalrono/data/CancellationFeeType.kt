/*
 * Maps each cancellation fee kind to its string form, FixedAmount or Percentage, through value.
 */
package com.lorrenor.dalrono.data

enum class CancellationFeeType(val value: String) {
    FIXED_AMOUNT("FixedAmount"),
    PERCENTAGE("Percentage")
}
