/*
 * Three guest roles (organizer, dependent, guest) with PascalCase string values.
 */
package com.lorrenor.dalrono.data.enums

enum class GuestType(val value: String) {
    ORGANIZER("Organizer"),
    DEPENDENT("Dependent"),
    GUEST("Guest")
}
