/*
 * Renders a booking's location as an uppercase semibold label from the location string resource
 * above the given name in body text, left-aligned in a full-width column with 16dp padding.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import theme.AppColors

@Composable
fun BookingDetailLocationView(modifier: Modifier = Modifier, name: String) {
    // Full width and padding are chained after the caller's modifier, so they are added to
    // whatever the caller passes.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // The uppercasing happens at display time, so the resource text can stay in normal case.
        Text(
            text = stringResource(id = R.string.location).uppercase(),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.labelText,
                fontWeight = FontWeight.SemiBold
            )
        )
        // The 8dp top padding separates the name from the label above it.
        Text(
            text = name,
            style = MaterialTheme.typography.body1.copy(
                color = AppColors.bodyText
            ),
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
