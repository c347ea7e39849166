/*
 * Combines a business link, a subscriber client profile, a connect user profile and an optional
 * check-in id into one value.
 */
package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.SiteId
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

data class SubscriberClientProfileEntity(
    private val businessLink: UserBusinessLink,
    val subscriberClientProfile: SubscriberClientProfile,
    private val connectUserProfile: ConnectUserProfile,
    val subscriberClientCheckInId: SubscriberClientCheckInId?,
) {
    /**
     * These ids are copied from the business link in the class body, so they are not part of the
     * data class's equals, hashCode, copy or toString, which use only the constructor parameters.
     */
    val subscriberClientId: SubscriberClientId = businessLink.clientId
    val identityUserId: IdentityUserId = businessLink.identityUserId
    private val siteId: SiteId = businessLink.siteId
    /**
     * Parsed once when the object is built; toHttpUrlOrNull returns null for any photo URL that is
     * not a valid HTTP or HTTPS URL, so this can be null.
     */
    val profileUrl = connectUserProfile.photoUrl.toHttpUrlOrNull()
}
