/*
 * Builds searchable country options and the country auto-complete field for the profile editor.
 */
package app.profile.mapper

import app.text.toTitleCase
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.functional.FilterableValidatingAdapter
import com.weldaza.fma.feature.profile.presentation.AutoCompleteFieldView
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileFieldState
import java.util.Locale

/**
 * Each country is matched by its code, its name, and the ISO3 code and display name of the first
 * locale whose country equals the code. The default scans every available locale once per country.
 */
internal fun List<Country>.toCountryOptions(locales: Array<Locale> = Locale.getAvailableLocales()) =
    map { country ->
        val title = country.toTitleCase()
        FilterableValidatingAdapter.SearchItem(
            item = country,
            displayString = title,
            // Searchable by code and name, plus ISO3 code and localized name when a matching locale exists
            matchingStrings = buildList {
                add(country.code)
                add(country.name)
                val loc = locales.find { it.country == country.code }
                if (loc != null) {
                    add(loc.isO3Country)
                    add(loc.displayCountry)
                }
            }
        )
    }

/**
 * The field is enabled and visible only when required. The options list is rebuilt on each call.
 */
internal fun ProfileFieldState<Country?>.countryEditor(
    required: Boolean,
    options: List<Country>,
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String
) = AutoCompleteFieldView(
    enabled = required,
    visible = required,
    error = ifValidated(errorMapper),
    entity = valueOrNull,
    displayValue = valueOrNull?.toTitleCase(),
    loading = false,
    items = options.toCountryOptions(),
    helperText = null
)
