/*
 * Turns a cached Connect user profile into the domain ConnectUserProfile, copying most fields
 * straight across.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedConnectUserProfile
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import app.units.InlineLong

/**
 * The cached username becomes email, profileImageUrl becomes photoUrl and birthDate becomes
 * birthday. The numeric id and the identity user id are wrapped in their typed holders.
 */
internal fun CachedConnectUserProfile.toClient(): ConnectUserProfile {
    return ConnectUserProfile(
        id = InlineLong.fromLong(id),
        email = username,
        firstName = firstName,
        lastName = lastName,
        address = address,
        city = city,
        state = state,
        zip = zip,
        gender = gender,
        country = country,
        marketingOptIn = marketingOptIn,
        mobilePhone = mobilePhone,
        photoUrl = profileImageUrl,
        identityUserId = IdentityUserId(identityUserId),
        corporationNames = corporationNames,
        birthday = birthDate
    )
}
