/*
 * Holds a profile that is unavailable, available with its entity, or failed with a throwable.
 */
package app.profile

import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEntity

sealed class ProfileState{
    object Unavailable : ProfileState()
    data class Available(val profile: SubscriberClientProfileEntity): ProfileState()
    data class Error(val throwable: Throwable) : ProfileState()
}
