package com.weldaza.fma.core.domain

/**
 * Models the different states for site selection.
 */
sealed class SiteSelection {
    object AllSites: SiteSelection()
    object NoSites: SiteSelection()
    /**
     * This siteId is a Long, while other entities here hold site IDs as String.
     */
    data class SingleSite(val siteId: Long): SiteSelection()
}
