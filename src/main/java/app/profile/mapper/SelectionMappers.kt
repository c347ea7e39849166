/*
 * Builds an autocomplete field view for choosing a Region. Each option becomes a SearchItem with a
 * title-cased label, and its key list holds the region's name and code. The field state supplies
 * the current value and any validation error.
 */
package app.profile.mapper

import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.functional.FilterableValidatingAdapter
import com.weldaza.fma.feature.profile.presentation.AutoCompleteFieldView
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileFieldState
import app.text.toTitleCase

/**
 * The option is passed as the item's payload, with its title-cased text as the label and its name
 * and code as the key list.
 */
fun List<Region>.toSelectionOptions(): List<FilterableValidatingAdapter.SearchItem<Region>> =
    map { region ->
        FilterableValidatingAdapter.SearchItem(
            region,
            region.toTitleCase(),
            listOf(region.name, region.code)
        )
    }

/**
 * The field is shown and enabled only when required. Enabling also needs at least one option, and
 * an empty option list shows notApplicableText as helper text.
 */
fun ProfileFieldState<Region?>.toSelectionField(
    required: Boolean,
    options: List<Region>,
    notApplicableText: String,
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String
): AutoCompleteFieldView<Region> {
    // A region with code "00" counts as no selection.
    val selected = valueOrNull?.takeIf { it.code != "00" }
    // A filtered-out or null value leaves both entity and displayValue null, so the field appears
    // unselected.
    return AutoCompleteFieldView(
        visible = required,
        enabled = required && options.isNotEmpty(),
        error = ifValidated(errorMapper),
        entity = selected,
        displayValue = selected?.toTitleCase(),
        loading = false,
        items = options.toSelectionOptions(),
        helperText = if (options.isEmpty()) notApplicableText else null
    )
}
