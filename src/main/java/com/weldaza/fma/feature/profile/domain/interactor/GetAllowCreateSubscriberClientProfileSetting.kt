/*
 * Builds the result that says whether a subscriber client profile may be created, pairing a
 * site-settings flag with the selected gym's contact phone in both raw and region-formatted form.
 * The flow entry point and the one-shot suspending entry point both send their settings through
 * the same private builder, so the two paths build results the same way.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.extensions2.formatPhoneNumber
import params6.ClientProfileSettingsParam
import app.profile.AllowCreateSubscriberClientProfileResult
import settings.SiteSettings
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetAllowCreateSubscriberClientProfileSetting(
    private val getSiteSettings: GetSiteSettings,
    private val getGymInfo: GetSelectedGymInfo
) : FlowUseCase<ClientProfileSettingsParam?, AllowCreateSubscriberClientProfileResult> {

    override fun invoke(param: ClientProfileSettingsParam?): Flow<AllowCreateSubscriberClientProfileResult> =
        getSiteSettings(param).map { buildResult(it) }

    suspend fun asSuspending(param: ClientProfileSettingsParam? = null): AllowCreateSubscriberClientProfileResult =
        buildResult(getSiteSettings.fetchSiteSettings(param))

    private suspend fun buildResult(settings: SiteSettings): AllowCreateSubscriberClientProfileResult {
        // Gym info is loaded inside the builder, so in the flow path each new settings emission
        // also triggers a fresh gym lookup.
        val rawPhone = getGymInfo.loadGymInfo().contactInfo.phone
        return AllowCreateSubscriberClientProfileResult(
            allowCreateSubscriberClientProfile = settings.allowCreateSubscriberClientProfile,
            rawPhoneNumber = rawPhone,
            displayPhoneNumber = rawPhone.formatPhoneNumber(settings.region)
        )
    }
}
