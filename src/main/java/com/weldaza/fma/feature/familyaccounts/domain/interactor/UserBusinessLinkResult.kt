package com.weldaza.fma.feature.familyaccounts.domain.interactor

import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink
import com.weldaza.fma.feature.profile.domain.User

/**
 * Represents the identity info of the selected user and its corresponding user business link.
 */
data class UserBusinessLinkResult(
    val identityInfo: User,
    val businessLink: UserBusinessLink?
)
