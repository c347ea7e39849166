/*
 * Provides a site's settings either as a live stream or as a single fetch, and saves the selected
 * location's settings in the credentials manager. The stream uses the given param or, when it is
 * null, follows the selected location's subscriber id. Each id change switches the repository
 * observation to the new subscriber. Both paths map repository entities to SiteSettings and
 * compare subscriber ids as strings before saving.
 */
package com.weldaza.fma.feature.location.domain.interactor

import app.credentials.CredentialsManager
import app.datasource.FetchPolicy
import app.datasource.SiteSettingsRepository
import app.mapping3.toLocationMboSettings
import app.mapping3.toSiteSettings
import profile.ClientProfileSettingsParam
import settings.SiteSettings
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.functional.isTrue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class GetSiteSettings(
    private val siteSettingsRepo: SiteSettingsRepository,
    private val selectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val credentialsManager: CredentialsManager,
) : FlowUseCase<ClientProfileSettingsParam?, SiteSettings> {

    override fun invoke(param: ClientProfileSettingsParam?): Flow<SiteSettings> {
        return flow<ClientProfileSettingsParam> {
            if (param != null) {
                emit(param)
            } else {
                // Repeated identical ids are dropped so the repository is not observed again for
                // the same subscriber, and flatMapLatest below cancels the previous observation
                // whenever a new id arrives.
                emitAll(
                    selectedLocationSubscriberId()
                        .distinctUntilChanged()
                        .map { ClientProfileSettingsParam(subscriberId = it.toString()) }
                )
            }
        }
            .flatMapLatest { settingParam ->
                siteSettingsRepo.observeSiteSettings(
                    settingParam.subscriberId,
                    settingParam.toFetchPolicy()
                )
            }
            .map { siteSettingsEntity -> siteSettingsEntity.toSiteSettings() }
            .onEach { siteSettings ->
                // Only the selected location's settings are stored with the credentials
                if (selectedLocationSubscriberId.getSubscriberId().toString() == siteSettings.subscriberId) {
                    credentialsManager.setLocationMboSettings(siteSettings.toLocationMboSettings())
                }
            }
    }

    /**
     * Unlike invoke, this reads the selected subscriber id once instead of following later
     * changes; a null param fetches the selected location without a cache preference.
     */
    suspend fun fetchSiteSettings(param: ClientProfileSettingsParam? = null): SiteSettings {
        val subscriberId = param?.subscriberId ?: selectedLocationSubscriberId.getSubscriberId().rawValue
        val settings = siteSettingsRepo.getSiteSettings(subscriberId, param.toFetchPolicy())
            .toSiteSettings()

        // Settings fetched for any other subscriber are returned without being stored.
        if (selectedLocationSubscriberId.getSubscriberId().toString() == settings.subscriberId) {
            credentialsManager.setLocationMboSettings(settings.toLocationMboSettings())
        }

        return settings

    }


    /**
     * Returns Cached only when isCache is true; a null param or a false or null flag yields null,
     * so the repository picks its own default policy.
     */
    private fun ClientProfileSettingsParam?.toFetchPolicy(): FetchPolicy? = if (this?.isCache.isTrue()) FetchPolicy.Cached else null
}
