/*
 * Converts a cached user-site row into an AccountReference: connectUserId is parsed through
 * InlineLong.parse, siteId is widened to Long and wrapped, and siteClientId is turned into a
 * string and wrapped.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.UserSiteEntity
import com.weldaza.fma.core.domain.AccountReference
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import app.units.InlineLong

fun UserSiteEntity.toSubscriberClient(): AccountReference = AccountReference(
    id = id,
    connectUserId = InlineLong.parse(connectUserId),
    siteId = NumericValue.ofLong(siteId.toLong()),
    siteName = siteName,
    siteClientId = SubscriberClientId(siteClientId.toString()),
)
