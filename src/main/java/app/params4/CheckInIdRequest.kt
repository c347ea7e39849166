package app.params4

import com.weldaza.fma.core.domain.SubscriberClientId

/**
 * Asks for the check-in id of a subscriber client at the selected site.
 */
data class CheckInIdRequest(
    val clientId: SubscriberClientId?,
)
