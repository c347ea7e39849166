/*
 * Two-state check-in model: the signed-in state always carries a user profile, though its client
 * id may be null.
 */
package app.clientstate

import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.SubscriberClientCheckInId

sealed class ClientCheckInState {
    data class SignedIn(
        val connectUser: ConnectUserProfile,
        val clientId: SubscriberClientCheckInId?,
    ) : ClientCheckInState()

    object SignedOut : ClientCheckInState()
}
