/*
 * Wraps a cached check-in row's checkInId in the domain SubscriberClientCheckInId type.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientCheckInId

fun CachedSubscriberClientCheckInId.toCheckInId(): SubscriberClientCheckInId = SubscriberClientCheckInId(checkInId)
