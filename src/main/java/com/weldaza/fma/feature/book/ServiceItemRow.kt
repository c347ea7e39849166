/*
 * Draws one full-width clickable row holding a 32 dp avatar and a one-line name; the caller
 * supplies the text, the image URL and the tap action.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.AvatarSource
import theme.AppColors

/**
 * A tappable row with the user's avatar (picture, or initials when there is none) and name.
 */
@Composable
fun ServiceItemRow(
    displayName: String,
    initials: String,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so the padded area is part of the touch target and the
    // ripple fills the whole row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The colors depend only on initials: an empty string picks the empty-state background and
        // text colors, and any other value uses the theme's primary and onPrimary, whether or not
        // imageUrl is set.
        Avatar(
            type = AvatarSource.UserAvatarData(
                imageModel = imageUrl,
                size = 32.dp,
                initials = initials,
                backgroundColor = if (initials.isEmpty()) AppColors.emptyBackground() else MaterialTheme.colors.primary,
                textColor = if (initials.isEmpty()) AppColors.emptyText() else MaterialTheme.colors.onPrimary,
            )
        )
        // Long names are cut to one line with an ellipsis, so the row stays single-line.
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = displayName,
            style = MaterialTheme.typography.body1.copy(color = AppColors.primaryText()),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
