package io

import androidx.annotation.RestrictTo
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase

/**
 * Config for address autocomplete:
 * - the list of countries for which the search is available
 * - an API key
 * - a launch callback
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface PlacesConfig {
    fun getSupportedCountries(): Set<String>?
    fun getApiKey(): String?
    fun getLaunchCallback(): (() -> Unit)?

    fun isAutocompleteSupported(country: String?, isPlacesAvailable: Boolean): Boolean {
        // A null country set or null country counts as unsupported; case is ignored, so "us"
        // matches "US".
        val isCountrySupported = getSupportedCountries()
            ?.map { it.toLowerCase(Locale.current) }
            ?.contains(country?.toLowerCase(Locale.current)) ?: false
        // A blank key counts as missing.
        val hasApiKey = isPlacesAvailable && !getApiKey().isNullOrBlank()
        return isCountrySupported && hasApiKey
    }
}
