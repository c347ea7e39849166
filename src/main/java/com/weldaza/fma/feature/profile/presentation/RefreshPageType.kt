package com.weldaza.fma.feature.profile.presentation

/**
 * Enum class for refresh pages types
 */
enum class RefreshPageType {
    PROFILE_SCHEDULE
}
