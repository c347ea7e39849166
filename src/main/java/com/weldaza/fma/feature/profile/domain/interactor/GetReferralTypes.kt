package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.DalroNoRepository
import app.datasource.SiteRepository
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.domain.toReferralOptions
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.lorrenor.dalrono.data.StandardIdSourceKeys

/**
 * Use case that fetches the referral types available for the currently selected site.
 * This use case gets the site ID from the currently selected location and returns
 * the list of available referral types, or an empty list when the referred-by field
 * is not required.
 *
 * When the [DevelopmentFlags.DALRONO_CONSUMER_PROFILE_CONFIGURATION] feature flag is enabled,
 * this use case fetches the referral types from the Dalrono API using the business standard ID.
 * Otherwise, it falls back to the legacy endpoint.
 */
class GetReferralTypes(
    private val getSelectedLocation: GetSelectedLocation,
    private val legacyRepository: SiteRepository,
    private val getRequiredFields: GetRequiredSubscriberProfileFields,
    private val getStandardId: GetStandardId,
    private val dalroNoRepository: DalroNoRepository,
) : SuspendUseCase<Unit, List<ReferralOption>> {

    override suspend fun invoke(input: Unit?): List<ReferralOption> {
        // This call makes its own flag-dependent lookup before the referral types are fetched.
        val subscriberProfileRequiredFields = getRequiredFields()
        // Returns early when referred-by is not required, so no location or referral lookup
        // happens.
        if (subscriberProfileRequiredFields.isReferredByRequired.not()) return emptyList()

        val site = getSelectedLocation.asSuspending()
        val siteId = site.siteId
        return if (DevelopmentFlags.DALRONO_CONSUMER_PROFILE_CONFIGURATION.isEnabled()) {
            // The site ID is looked up as a studio source key. If no standard ID is found, the
            // result is an empty list and the legacy endpoint is not tried.
            getStandardId(siteId.toString() to StandardIdSourceKeys.STUDIO)?.standardId?.let {
                dalroNoRepository.getConsumerProfileConfiguration(it).toReferralOptions()
            } ?: emptyList()
        } else {
            legacyRepository.getSiteAreas(siteId.toInt())
        }
    }
}
