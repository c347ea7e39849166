/*
 * Renders a staff block: an uppercased heading from the staff string resource, above a row with an
 * initials avatar and the name. Only that row responds to taps, and it forwards them to onClick.
 * Text colors come from AppColors, and weights are SemiBold throughout.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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

import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.AvatarSource
import com.weldaza.yogasenses.R

import theme.AppColors

/**
 * Displays a booking's staff member as a clickable row with an avatar and name.
 */
@Composable
fun BookingDetailStaffView(
    modifier: Modifier = Modifier,
    name: String = "",
    detail: String = "",
    initials: String = "",
    onClick: () -> Unit = {}
) {
    // The 16dp padding is chained after the caller's modifier, so it sits inside any size or
    // background the caller set.
    Column(modifier = modifier.padding(16.dp)) {
        Text(
            text = stringResource(R.string.staff).uppercase(),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.secondaryText(),
                fontWeight = FontWeight.SemiBold
            )
        )
        // clickable sits on the row rather than the Column, so tapping the heading does not call
        // onClick. fillMaxWidth makes the full width tappable.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The row itself has no padding, so the avatar's 8dp vertical padding provides the
            // space above and below the row.
            Avatar(
                modifier = Modifier.padding(vertical = 8.dp),
                type = AvatarSource.LabelModelText(initials, 32.dp)
            )
            // The start padding keeps the name 16dp from the avatar. The row's CenterVertically
            // alignment centers the name against the avatar.
            Text(
                text = name,
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.primaryText(),
                    fontWeight = FontWeight.SemiBold
                )
            )
        }
    }
}
