package com.weldaza.fma.feature.profile.presentation

/**
 * Enum class for refresh events types
 */
enum class RefreshEventType {
    USER_CHANGED,
    BOOKING_UPDATED
}
