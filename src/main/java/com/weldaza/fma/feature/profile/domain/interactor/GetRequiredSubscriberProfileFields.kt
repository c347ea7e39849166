/*
 * Returns the required profile fields for the selected location's subscriber. When the Dalrono
 * flag is on, the subscriber id is mapped to a standard id and that id's consumer profile
 * configuration is converted. When the flag is off, the legacy site settings are used instead.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.DalroNoRepository
import app.datasource.SiteRepository
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.domain.toProfileFieldRequirements
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.lorrenor.dalrono.data.StandardIdSourceKeys

/**
 * Resolves the selected subscriber's required profile fields, from Dalrono when the flag is on,
 * otherwise from legacy site settings.
 */
class GetRequiredSubscriberProfileFields(
    private val getSubscriberId: GetSelectedLocationSubscriberId,
    private val legacySubscriberProfileConfigurationRepository: SiteRepository,
    private val getStandardId: GetStandardId,
    private val dalroNoRepository: DalroNoRepository,
) : SuspendUseCase<Unit, SubscriberProfileRequiredFields> {

    override suspend fun invoke(input: Unit?): SubscriberProfileRequiredFields {
        // The subscriber id is converted to Int once. It serves both as the string key for the
        // standard id lookup and as the argument to the legacy settings call.
        val subscriberId = getSubscriberId.getSubscriberId().toInt()
        return if (DevelopmentFlags.DALRONO_CONSUMER_PROFILE_CONFIGURATION.isEnabled()) {
            // The lookup pairs the subscriber id string with the STUDIO source key. A missing
            // result or a null standardId skips the Dalrono call and falls through to
            // SubscriberProfileRequiredFields.empty().
            getStandardId(subscriberId.toString() to StandardIdSourceKeys.STUDIO)?.standardId?.let {
                dalroNoRepository.getConsumerProfileConfiguration(it).toProfileFieldRequirements()
            } ?: SubscriberProfileRequiredFields.empty()
        } else {
            // On the legacy path, the repository's result is returned without any conversion.
            legacySubscriberProfileConfigurationRepository.getSiteSettings(subscriberId)
        }
    }
}
