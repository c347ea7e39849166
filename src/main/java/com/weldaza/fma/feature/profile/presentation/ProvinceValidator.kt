/*
 * Validates a country and region pair for the profile editor, returning the first error found by a
 * fixed sequence of checks. It first consults the required-fields configuration, then demands a
 * country, then loads that country's provinces from GeoRepository and compares the region against
 * them. Each failure is its own object in ProvinceValidationError, so callers can map each to a
 * distinct message.
 */
package com.weldaza.fma.feature.profile.presentation

import app.datasource.GeoRepository
import params.ProvincesParam
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

/**
 * A class that validates the region/state field.
 *
 * The [worldRegionsRepository] is used to get the list of provinces to be able to validate the field.
 * This will only be used if the [getRequiredSubscriberProfileFields] is configured to handle state.
 */
class ProvinceValidator(
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    private val worldRegionsRepository: GeoRepository,
) : ProfileFieldValidator<Pair<Country?, Region?>> {

    sealed class ProvinceValidationError : ProfileEditorValidator.ValidatorMarker {

        object MissingProvince : ProvinceValidationError()

        object InvalidProvince : ProvinceValidationError()

        object MissingCountry : ProvinceValidationError()

        object UnexpectedProvince : ProvinceValidationError()

        object ProvinceNotApplicable : ProvinceValidationError()
    }

    override suspend fun validate(
        field: ProfileFieldState<Pair<Country?, Region?>>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        val country = field.value.first
        val region = field.value.second

        val fields = getRequiredSubscriberProfileFields()
        // When state is not required, the region must be absent: (any country, null) is Valid,
        // while any non-null region gives ProvinceNotApplicable, even with no country set.
        if (!fields.isStateRequired) {
            return if (field.value.second == null) {
                FieldValidationResult.Valid
            } else {
                FieldValidationResult.Invalid(ProvinceValidationError.ProvinceNotApplicable)
            }
        }

        // The country is checked only after the requirement test, because provinces can only be
        // loaded per country.
        if (country == null) {
            return FieldValidationResult.Invalid(ProvinceValidationError.MissingCountry)
        }

        val provinces = worldRegionsRepository.getProvincesSuspend(ProvincesParam(country))
        // A country with no provinces, whether the result is null or an empty list, accepts only a
        // null region; any region supplied becomes UnexpectedProvince.
        if (provinces.isNullOrEmpty()) {
            if (region == null) {
                return FieldValidationResult.Valid
            }

            return FieldValidationResult.Invalid(ProvinceValidationError.UnexpectedProvince)
        }

        // Reached only when the country has provinces, so a missing region here is an error rather
        // than the expected case.
        if (region == null) {
            return FieldValidationResult.Invalid(ProvinceValidationError.MissingProvince)
        }

        // Membership uses equality against the loaded list, so a region missing from that list
        // yields InvalidProvince.
        if (provinces.contains(region)) {
            return FieldValidationResult.Valid
        }

        return FieldValidationResult.Invalid(ProvinceValidationError.InvalidProvince)
    }
}
