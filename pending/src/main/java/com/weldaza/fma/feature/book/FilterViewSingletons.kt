/*
 * Supplies the filter sheet's cancel, clear-filters and apply labels as composable lambdas with a
 * RowScope receiver, ready to pass into a row-based button slot. Each public lambda is a val on a
 * singleton that calls a private extension drawing one localized Text. A private preview shows the
 * staff filter view in a surface-coloured box.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.yogasenses.R

object FilterViewSingletons {
    /**
     * Kept as object properties, so every read returns the same lambda instance rather than a new
     * one at each call site.
     */
    val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
        cancelButton()
    }

    val clearFiltersButtonLambda: @Composable (RowScope.() -> Unit) = {
        clearFiltersButton()
    }

    val applyButtonLambda: @Composable (RowScope.() -> Unit) = {
        applyButton()
    }

    @Composable
    private fun RowScope.clearFiltersButton() {
        // Weight 510 sits just above Medium (500) and below SemiBold (600). The same value is used
        // for all three labels.
        Text(
            text = stringResource(R.string.clear_filters),
            style = MaterialTheme.typography.body1.copy(
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight(510)
            )
        )
    }

    @Composable
    private fun RowScope.applyButton() {
        // No colour is set here, unlike the other labels. The text therefore takes body1's colour
        // or, if that is unspecified, the surrounding content colour.
        Text(
            text = stringResource(R.string.apply),
            style = MaterialTheme.typography.body1.copy(
                fontWeight = FontWeight(510)
            )
        )
    }

    @Composable
    private fun RowScope.cancelButton() {
        Text(
            text = stringResource(R.string.cancel_button),
            style = MaterialTheme.typography.body1.copy(
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight(510)
            )
        )
    }

    private val filterViewPreviewLambda: @Composable (() -> Unit) = {
        filterViewPreview()
    }

    @Composable
    private fun filterViewPreview() {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .clip(shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                .background(color = MaterialTheme.colors.surface),
        ) {
            // The sample data has one staff member as the full list and an empty second list.
            staffFilterView(
                activeFilters = StaffFilterData(
                    fullStaffList = listOf(
                        StaffEntity(
                            0L,
                            name = "Alex Rivera",
                            firstName = "Alex",
                            lastName = "Rivera"
                        )
                    ),
                    emptyList()
                )
            )
        }
    }
}
