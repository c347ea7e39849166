package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

/**
 * Represents the state of what we know about a user's mobile user ID.
 */
sealed class MobileUserIdState {

    object Unknown : MobileUserIdState()

    object Unavailable : MobileUserIdState()

    /**
     * Only Available carries an ID. Unknown and Unavailable hold no data.
     */
    data class Available(val mobileUserId: String) : MobileUserIdState()
}
