/*
 * Resolves the studio id for video playback from the video tab setting of the owner locations,
 * taking the first value each flow emits.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.domain.SiteSelection
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.galrelor.videoplayer.domain.exception.VideoDisabledException
import kotlinx.coroutines.flow.first
import app.video.VideoPlaybackSource

internal class VirtualWellnessStudioSelectionServiceImpl(
    private val getSelectedLocation: GetSelectedLocation,
    private val getWapGlobalSettings: GetOwnerLocations
) : VideoPlaybackSource {

    override suspend fun getSelectedStudioId(): Long {
        return when (val videoTab = getWapGlobalSettings().first().videoTab) {
            // When the video tab has no sites, callers get VideoDisabledException instead of an
            // id.
            SiteSelection.NoSites -> throw VideoDisabledException("Video Tab is disabled")
            // When the video tab covers all sites, the site id of the selected location is used.
            SiteSelection.AllSites -> getSelectedLocation().first().siteId
            is SiteSelection.SingleSite -> videoTab.siteId
        }
    }
}
