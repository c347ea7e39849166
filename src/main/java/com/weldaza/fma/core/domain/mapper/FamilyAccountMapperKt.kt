/*
 * Converts a cached family account row into a UserBusinessLink, wrapping id, clientId and siteId
 * in IdentityUserId, SubscriberClientId and NumericValue.ofLong, in that order.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.FamilyAccountEntity
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink

fun FamilyAccountEntity.toFamilyAccount(): UserBusinessLink = UserBusinessLink(
    IdentityUserId(id),
    SubscriberClientId(clientId),
    NumericValue.ofLong(siteId)
)
