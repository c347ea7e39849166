/*
 * Draws a tappable rounded card with a title and a description, plus an optional leading icon and
 * an optional chevron in the top-right corner. The outer Box layers the chevron over a Row that
 * holds the icon and the text column, and a tap anywhere on the card calls onClick. Nothing is
 * stored, so every input comes in as a parameter on each recomposition.
 */
package app.calendar

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.weldaza.yogasenses.R
import theme.AppColors

@Composable
fun InformationCard(
    modifier: Modifier = Modifier,
    titleText: String,
    descriptionText: String,
    @DrawableRes iconRes: Int? = null,
    contentDescription: String? = null,
    showSeeMore: Boolean = false,
    onClick: () -> Unit,
) {
    // Clipping before clickable keeps the press ripple inside the rounded corners. Placing
    // clickable before padding makes the 16dp inset part of the touch target.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .background(AppColors.cardBackgroundColor())
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The chevron is aligned on its own within the Box, so it sits over the Row rather than
        // taking layout space from it.
        if (showSeeMore) {
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right_light),
                contentDescription = stringResource(R.string.see_more),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp),
                tint = AppColors.secondaryIconColor(),
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // When iconRes is null, neither the icon nor its 16dp end gap is drawn, so the text
            // column starts at the card's inner edge.
            iconRes?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .padding(top = 4.dp, end = 16.dp)
                        .size(20.dp),
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The 24dp end padding keeps the title clear of the 16dp chevron in the top-right
                // corner. It applies even when showSeeMore is false.
                Text(
                    text = titleText,
                    modifier = Modifier.padding(bottom = 4.dp, end = 24.dp),
                    style = MaterialTheme.typography.body2.copy(
                        fontWeight = FontWeight.Medium,
                    ),
                )
                Text(
                    text = descriptionText,
                    style = MaterialTheme.typography.caption,
                )
            }
        }
    }
}
