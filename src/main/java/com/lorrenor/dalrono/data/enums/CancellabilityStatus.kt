/*
 * Three cancellability levels, each paired with a PascalCase string value.
 */
package com.lorrenor.dalrono.data.enums

enum class CancellabilityStatus(val value: String) {
    EARLY_CANCELLABLE("EarlyCancellable"),
    LATE_CANCELLABLE("LateCancellable"),
    NOT_CANCELLABLE("NotCancellable")
}
