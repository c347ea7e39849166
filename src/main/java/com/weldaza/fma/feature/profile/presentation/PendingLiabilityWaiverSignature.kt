/*
 * Ties a liability waiver signature file to the site and identity user it belongs to.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.SiteId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

import java.io.File

data class PendingLiabilityWaiverSignature(
    val siteId: SiteId,
    val identityId: IdentityUserId,
    val file: File
)
