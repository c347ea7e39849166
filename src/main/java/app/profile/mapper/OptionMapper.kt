/*
 * Builds gender options and the matching auto-complete field for the profile editor.
 */
package app.profile.mapper

import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.functional.FilterableValidatingAdapter
import com.weldaza.fma.feature.profile.presentation.AutoCompleteFieldView
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileFieldState

/**
 * Each option shows its name and is searchable by that name only.
 */
internal fun List<GenderOptionEntity>.toOptions() =
    map { FilterableValidatingAdapter.SearchItem(it, it.name, listOf(it.name)) }

/**
 * enabled and visible both follow required, so a field that is not required is hidden. The helper
 * text appears only for an empty option list.
 */
internal fun ProfileFieldState<GenderOptionEntity?>.optionEditor(
    required: Boolean,
    options: List<GenderOptionEntity>,
    notApplicableText: String,
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String
) = AutoCompleteFieldView(
    enabled = required,
    visible = required,
    error = ifValidated(errorMapper),
    entity = valueOrNull,
    displayValue = valueOrNull?.name,
    loading = false,
    items = options.toOptions(),
    // Shown only when there is nothing to choose from
    helperText = notApplicableText.takeIf { options.isEmpty() },
)
