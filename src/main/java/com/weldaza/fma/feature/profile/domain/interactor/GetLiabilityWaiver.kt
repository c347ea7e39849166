/*
 * Looks up the liability waiver for the currently selected location: it reads that location's
 * subscriber id, converts it to Int and returns the result of the site repository's getSiteConfig
 * for that id.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.datasource.SiteRepository

class GetLiabilityWaiver(
    private val selectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val legacySubscriberProfileConfigurationRepository: SiteRepository,
) : UseCase<Unit, LiabilityWaiver> {

    /**
     * The Unit parameter is ignored, so the result depends only on which location is currently
     * selected.
     */
    override suspend fun invoke(param: Unit?): LiabilityWaiver =
        legacySubscriberProfileConfigurationRepository.getSiteConfig(
            selectedLocationSubscriberId.getSubscriberId().toInt(),
        )
}
