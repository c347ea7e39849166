/*
 * Builds an autocomplete field view for a ReferralOption. Each option uses its name as both the
 * label and the only key.
 */
package app.profile.mapper

import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.functional.FilterableValidatingAdapter
import com.weldaza.fma.feature.profile.presentation.AutoCompleteFieldView
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProfileFieldState

fun List<ReferralOption>.toSimpleOptions(): List<FilterableValidatingAdapter.SearchItem<ReferralOption>> =
    map { option ->
        FilterableValidatingAdapter.SearchItem(option, option.name, listOf(option.name))
    }

/**
 * Unlike the region field, this one stays enabled even with no options, sets no helper text and
 * never filters the current value.
 */
fun ProfileFieldState<ReferralOption?>.toSimpleSelectionField(
    required: Boolean,
    options: List<ReferralOption>,
    errorMapper: (ProfileEditorValidator.ValidatorMarker) -> String
): AutoCompleteFieldView<ReferralOption> =
    AutoCompleteFieldView(
        visible = required,
        enabled = required,
        error = ifValidated(errorMapper),
        entity = valueOrNull,
        displayValue = valueOrNull?.name,
        loading = false,
        items = options.toSimpleOptions(),
        helperText = null
    )
