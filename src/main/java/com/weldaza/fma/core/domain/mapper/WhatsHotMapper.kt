/*
 * Converts cached global settings into the domain GlobalSettings. Flags are copied directly, the
 * videoTab string is parsed into a SiteSelection, and the label goes through toWhatsHotLabel.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.WapGlobalSettingsEntity
import com.weldaza.fma.core.data.remote.model.toWhatsHotLabel
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.SiteSelection

fun WapGlobalSettingsEntity.toDomain(): GlobalSettings = GlobalSettings(
    ownerId = id,
    showSignedInVisitsOnly = showSignedInVisitsOnly,
    showVisitClassCount = showVisitClassCount,
    deferAddUser = deferAddUser,
    hideHomeScreen = hideHomeScreen,
    videoTab = parseLocationFilter(videoTab),
    syncCreditCardWithProfile = syncCreditCardWithProfile,
    enableMetrics = enableMetrics,
    whatsHotLabel = whatsHotLabel.toWhatsHotLabel(),
    enableAchievements = enableAchievements,
    enableInviteAFriend = enableInviteAFriend
)

/**
 * Matching is exact and case-sensitive. "all" gives AllSites, "disabled" gives NoSites, "42" gives
 * SingleSite(42), and anything else, such as "All" or "abc", falls to NoSites.
 */
private fun parseLocationFilter(value: String): SiteSelection {
    if (value == "all") {
        return SiteSelection.AllSites
    } else if (value == "disabled") {
        return SiteSelection.NoSites
    }
    val siteIdValue = value.toLongOrNull()
    if (siteIdValue != null) {
        return SiteSelection.SingleSite(siteIdValue)
    }
    return SiteSelection.NoSites
}
