/*
 * Shows a centred placeholder for an empty or failed screen, built from an EmptyErrorViewState.
 * The icon is drawn in every case. The header, the subheader and the action button each appear
 * only when their data is present. Hidden parts also drop their padding, so the column shrinks
 * with no gaps.
 */
package app.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.buttons.BrandButton
import theme.AppColors

@Composable
fun EmptyErrorView(state: EmptyErrorViewState, modifier: Modifier = Modifier) {
    // The background is set before the padding, so the surface colour also fills the 16dp padded
    // border.
    Column(
        modifier
            .background(color = MaterialTheme.colors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            imageVector = state.type.icon,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(32.dp),
            tint = AppColors.iconTint()
        )

        // A blank header such as "  " hides the whole Text, padding included.
        if (state.header.isNotBlank()) {
            Text(
                text = state.header,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6.copy(
                    color = AppColors.primaryText(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        }

        // The subheader is nullable, so both null and blank values skip this Text.
        if (!state.subHeader.isNullOrBlank()) {
            Text(
                text = state.subHeader,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 8.dp)
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1.copy(color = AppColors.secondaryText())
            )
        }

        // Copying to locals lets the null check below smart-cast both values to non-null types for
        // BrandButton.
        val action = state.action
        val actionLabel = state.actionLabel

        // Both parts are needed. An action with an empty label, or a label with no action, shows
        // no button.
        if (action != null && !actionLabel.isNullOrBlank()) {
            BrandButton(
                onClick = action,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 8.dp)
            ) {
                Text(
                    text = actionLabel,
                    style = MaterialTheme.typography.body1.copy(
                        fontWeight = FontWeight.Medium
                    ),
                    modifier = Modifier.padding(8.dp)
                )
            }
        }
    }
}
