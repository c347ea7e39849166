package app.params4

import com.weldaza.fma.core.domain.SubscriberClientId

// Purpose: Parameters for loading a subscriber client's credit card.

data class GetSubscriberCreditCardParam(
    val clientId: SubscriberClientId,
    val forceRefresh: Boolean = false
)
