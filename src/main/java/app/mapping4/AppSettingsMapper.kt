/*
 * Converts the remote global settings object into the domain GlobalSettings, filling every missing
 * flag with a fixed default and turning the video tab string into a SiteSelection.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.WhatsHotLabel
import com.weldaza.fma.core.data.remote.model.toWhatsHotLabel
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.SiteSelection
import com.weldaza.fma.model.WapGlobalSettings

/**
 * Map WAP settings to [GlobalSettings].
 */
internal fun WapGlobalSettings.toAppSettings(ownerId: Int): GlobalSettings = GlobalSettings(
    ownerId = ownerId,
    showSignedInVisitsOnly = showSignedInVisitsOnly ?: false,
    showVisitClassCount = showVisitClassCount ?: false,
    deferAddUser = deferAddUser ?: false,
    hideHomeScreen = hideHomeScreen ?: true,
    videoTab = parseVideoTab(videoTab ?: WapGlobalSettings.VIDEO_TAB_DISABLED_VALUE),
    syncCreditCardWithProfile = syncCreditCardWithProfile ?: false,
    enableMetrics = enableMetrics ?: false,
    whatsHotLabel = whatsHotLabel?.toWhatsHotLabel() ?: WhatsHotLabel.Updates,
    enableAchievements = enableAchievements ?: false,
    enableInviteAFriend = enableInviteAFriend ?: false,
)

/**
 * Compute which sites support the video tab.
 */
private fun parseVideoTab(videoTab: String): SiteSelection {
    // The two named constants are matched first, so only a string equal to neither is tried as a
    // numeric site id.
    return when (videoTab) {
        WapGlobalSettings.VIDEO_TAB_ALL_VALUE -> SiteSelection.AllSites
        WapGlobalSettings.VIDEO_TAB_DISABLED_VALUE -> SiteSelection.NoSites
        else -> {
            // A value such as "42" becomes SingleSite(42); text that does not parse as a Long
            // falls back to NoSites, the same as the disabled value.
            videoTab.toLongOrNull()?.let { SiteSelection.SingleSite(it) } ?: SiteSelection.NoSites
        }
    }
}
