/*
 * Wraps the response flag in a ConsumerIdentity, treating a missing flag as false.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.GetSubscriberInfoResponse
import com.weldaza.fma.core.domain.ConsumerIdentity

fun GetSubscriberInfoResponse.toSubscriberInfo(): ConsumerIdentity {
    return ConsumerIdentity(this.hasConsumerIdentity ?: false)
}
