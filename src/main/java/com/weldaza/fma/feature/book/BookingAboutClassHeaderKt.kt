/*
 * Shows the localized "about this class" heading as one line of Material text. It uses the
 * onSurface colour at font weight 510, with 16 dp padding on the start, top and end and only 4 dp
 * below, so the content that follows sits close under it.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

@Composable
internal fun AboutClassHeader() {
    val headerText = stringResource(R.string.about_this_class)
    Text(
        text = headerText,
        style = MaterialTheme.typography.subtitle1.copy(
            color = MaterialTheme.colors.onSurface,
            fontWeight = FontWeight(510)
        ),
        modifier = Modifier.padding(
            start = 16.dp,
            top = 16.dp,
            end = 16.dp,
            bottom = 4.dp
        )
    )
}
