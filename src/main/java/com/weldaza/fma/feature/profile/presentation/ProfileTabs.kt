package com.weldaza.fma.feature.profile.presentation

/**
 * The tabs available on the profile screen.
 */
enum class ProfileTabs {
    /**
     * The profile screen has exactly these three tabs.
     */
    SCHEDULE, PASSES, WALLET
}
