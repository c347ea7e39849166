/*
 * Display state for an autocomplete field: the FieldView flags plus the selected entity, a loading
 * flag, the search items and helper text.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.functional.FilterableValidatingAdapter

data class AutoCompleteFieldView<out T : Any>(
    override val visible: Boolean,
    override val enabled: Boolean,
    override val error: String?,
    val entity: T?,
    override val displayValue: String?,
    val loading: Boolean,
    val items: List<FilterableValidatingAdapter.SearchItem<@UnsafeVariance T>>,
    val helperText: String?,
) : FieldView<@UnsafeVariance T, String?>
