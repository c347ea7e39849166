/*
 * Value type linking an identity user to a subscriber client and a site, compared by all three
 * fields.
 */
package com.weldaza.fma.feature.familyaccounts.domain

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

data class UserBusinessLink(
    val identityUserId: IdentityUserId,
    val clientId: SubscriberClientId,
    val siteId: NumericValue,
)
