/*
 * Checks a selected country against the list of countries fetched from the geo repository, and
 * reports a missing or unsupported choice as a sealed error type. The validation mode is ignored.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.compose.runtime.internal.StabilityInferred
import app.datasource.GeoRepository
import params.CountriesParam
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

@StabilityInferred(parameters = 0)
class CountryValidator(
    private val worldRegionsRepository: GeoRepository,
) : ProfileFieldValidator<Country?> {

    override suspend fun validate(
        field: FieldValue<Country?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        // The country list is fetched on every call, even when the value is null.
        val validCountries = worldRegionsRepository.getCountriesSuspend(CountriesParam())
        return when {
            // Required
            field.value == null -> FieldValidationResult.Invalid(CountryValidationError.MissingCountry)
            // Valid
            validCountries.contains(field.value) -> FieldValidationResult.Valid
            // Invalid
            else -> FieldValidationResult.Invalid(CountryValidationError.UnsupportedCountry)
        }
    }

    sealed class CountryValidationError : ProfileEditorValidator.ValidationError {
        @StabilityInferred(parameters = 1)
        object MissingCountry : CountryValidationError()
        @StabilityInferred(parameters = 1)
        object UnsupportedCountry : CountryValidationError()
    }
}
