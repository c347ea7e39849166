/*
 * Works out the user's country and, when it applies, their province. The profile comes from the
 * param, or else from the selected profile when one is available. The country is matched by the
 * profile's country code, with the locale as fallback. A province lookup happens only when the
 * profile has a non-blank state and the required-fields check says state is required; otherwise
 * the province is null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.mapper.findByCode
import com.weldaza.fma.core.domain.mapper.findByCountryCode
import com.weldaza.fma.core.domain.mapper.findByLocale
import com.weldaza.fma.feature.profile.domain.UserRegion
import app.datasource.GeoRepository
import app.locale.orDefault
import app.params5.GetUserRegionParam
import app.profile.ProfileState
import params.CountriesParam
import params.ProvincesParam

class GetUserRegion(
    private val worldRegionsRepository: GeoRepository,
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields
) : UseCase<GetUserRegionParam, UserRegion> {

    override suspend fun invoke(param: GetUserRegionParam?): UserRegion {
        // A null param throws IllegalArgumentException.
        requireNotNull(param) { "Missing GetUserRegionParam" }

        val locale = param.locale.orDefault()

        // The param's profile takes precedence. If it is absent and the selected profile is not
        // ProfileState.Available, this is null and only the locale decides the country.
        val subscriberClientProfile = param.subscriberClientProfile
            ?: (getSelectedSubscriberClientProfile() as? ProfileState.Available)
                ?.profile
                ?.subscriberClientProfile

        // Match the profile's country code first, falling back to the locale.
        val countries = worldRegionsRepository.getCountriesSuspend(CountriesParam())
        val countryFilter = subscriberClientProfile?.countryCode

        // The locale is used only when the profile's country code finds no country.
        val country = countries.findByCountryCode(countryFilter)
            ?: countries.findByLocale(locale)

        val stateCode = subscriberClientProfile?.state
        // A null, empty or whitespace-only state returns early, so the required fields and
        // provinces are never fetched.
        val hasStateCode = !stateCode.isNullOrBlank()
        if (!hasStateCode) {
            return UserRegion(country = country, province = null)
        }

        val requiredFields = getRequiredSubscriberProfileFields()
        // A state that is present but not required still yields no province.
        if (!requiredFields.isStateRequired) {
            return UserRegion(country = country, province = null)
        }

        val provinces = worldRegionsRepository.getProvincesSuspend(ProvincesParam(country))
        // If the repository returns no province list, the province is null.
        val matchingProvince = provinces?.let { it.findByCode(stateCode) }
        return UserRegion(country = country, province = matchingProvince)
    }
}
