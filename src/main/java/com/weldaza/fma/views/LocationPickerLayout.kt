/*
 * Supplies the location picker's Compose scaffold, which fills its background with the theme's
 * primary colour, plus two internal analytics helpers. regionLabel either formats the given region
 * or falls back to the app-launch navigation source. logScreenView sends the picker's search state
 * as a select-location screen-view event.
 */
package com.weldaza.fma.views

import app.analytics.Analytics
import app.analytics.trackGymSearch
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import breadcrumbs.RegionValue
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType

@Composable
fun LocationPickerPOCLayout(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {}
) {
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        backgroundColor = MaterialTheme.colors.primary,
        content = content
    )
}

/**
 * When showUp is false, the region argument is ignored and the app-launch source value is
 * returned.
 */
internal fun regionLabel(showUp: Boolean, region: String): String = formatRegionLabel(showUp, region)

internal fun logScreenView(
    region: String,
    screen: Analytics.ScreenView,
    numberOfGymsDisplayed: Int,
    totalNumberOfGyms: Int,
    permission: Boolean
) {
    // The arguments are passed through unchanged; only the event name and breadcrumb type are
    // fixed in this file.
    sendScreenViewBreadcrumb(region, screen, numberOfGymsDisplayed, totalNumberOfGyms, permission)
}

private fun formatRegionLabel(
    showUp: Boolean,
    region: String
) = if (showUp) {
    RegionValue.format(region)
} else {
    Analytics.NavSource.appLaunch
}

private fun sendScreenViewBreadcrumb(
    region: String,
    screen: Analytics.ScreenView,
    numberOfGymsDisplayed: Int,
    totalNumberOfGyms: Int,
    permission: Boolean
) {
    // Named arguments keep the two gym counts from being swapped, since both are Int and the
    // parameter order here differs from the call above.
    trackGymSearch(
        name = Analytics.EventName.selectLocation,
        type = BreadcrumbType.SCREEN_VIEW,
        region = region,
        screen = screen,
        totalNumberOfGyms = totalNumberOfGyms,
        numberOfGymsDisplayed = numberOfGymsDisplayed,
        isLocationUsageAuthorized = permission
    )
}
