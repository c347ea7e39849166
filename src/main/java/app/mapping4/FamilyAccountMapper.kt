/*
 * Maps a PutBusinessLinkResponse to a UserBusinessLink, converting each nullable id to its domain
 * type.
 */
package app.mapping4

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink
import com.galrelor.android.api.identity.model.PutBusinessLinkResponse

/**
 * A null userId or clientId becomes the orEmpty value, and a null siteId becomes the orZero value.
 */
fun PutBusinessLinkResponse.toFamilyAccount(): UserBusinessLink = UserBusinessLink(
    with(IdentityUserId) { userId?.toIdentityUserId().orEmpty() },
    with(SubscriberClientId) { clientId?.fromString().orEmpty() },
    with(NumericValue) { siteId?.ofString().orZero() }
)
