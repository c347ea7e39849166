/*
 * Builds a top bar with a back action, a date-picker button that is always present and a filter
 * item shown only when showFilter is true; each callback defaults to a no-op, so callers wire only
 * the ones they need.
 */
package com.weldaza.fma.feature.book

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Today
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.weldaza.yogasenses.R

import toolbars.BmaTopBar
import toolbars.FilterMenuItem
import toolbars.actionButton

@Composable
fun FilterDatePickerToolbar(
    title: String,
    showFilter: Boolean,
    filterCount: Int = 0,
    onNavigateBack: () -> Unit = {},
    onFilterClicked: () -> Unit = {},
    onDatePickerClicked: () -> Unit = {},
) {
    BmaTopBar(
        title = title,
        onNavigationClick = onNavigateBack,
        actions = {
            actionButton(
                onClick = onDatePickerClicked,
                icon = Icons.Outlined.Today,
                contentDescription = stringResource(id = R.string.menu_date_picker)
            )
            if (showFilter) {
                // filterCount defaults to 0 and is passed through unchanged.
                FilterMenuItem(
                    count = filterCount,
                    onClick = onFilterClicked
                )
            }
        }
    )
}
