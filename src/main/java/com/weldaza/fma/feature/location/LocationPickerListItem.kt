/*
 * Draws one row of a location picker list: the name, address, a distance line and a select button
 * stacked in a weighted column, with a favorite heart beside them. The composable keeps no state
 * of its own. Every shown value comes from the item's location entity and its distance string.
 * Both taps pass the entity back to the caller, tagged with the selectLocationListView screen. The
 * distance wording (kilometers or miles) is picked from the current Compose locale through
 * isCountryAllowed.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalLocale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.analytics.Analytics
import app.location.LocationPickerItemModel
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.util.isCountryAllowed
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * Both callbacks default to no-ops, so a caller that passes neither gets a row whose button and
 * heart do nothing. The whole row uses the location name as its test tag, exposed as a resource
 * id, so tests find rows by name.
 */
@Composable
fun LocationPickerListItem(
    item: LocationPickerItemModel,
    onFavorite: (WapLocationEntity, Analytics.ScreenView) -> Unit = { _, _ -> },
    onSelect: (WapLocationEntity, Analytics.ScreenView) -> Unit = { _, _ -> }
) {
    // The distance line stays invisible when no distance is known
    val distanceAlpha =
        if (item.distanceInLocaleUnits.isNotEmpty()) 1f else 0f

    // Setup row properties
    Row(
        modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .semantics {
                // expose test tags as resource ids
                testTagsAsResourceId = true
            }
            .testTag(item.locationEntity.locationName),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Column 1: Main content column
        Column(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
        ) {
            // The name is cut to one line with an ellipsis. Its medium weight and primary color
            // set it apart from the secondary-colored lines below.
            Text(
                text = item.locationEntity.locationName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.textPrimaryColor(),
                    fontWeight = FontWeight.Medium
                )
            )

            // The address is also held to a single ellipsized line, so a long address never makes
            // one row taller than the others.
            Text(
                text = item.locationEntity.address,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(color = AppColors.textSecondaryColor())
            )

            // conditional text distance
            val distanceText = if (LocalLocale.current.platformLocale.isCountryAllowed()) {
                // The distance string is inserted as it is, with no conversion here, so the caller
                // must already have formatted it in the unit this locale uses.
                stringResource(R.string.kilometers_near_you, item.distanceInLocaleUnits)
            } else {
                // Any locale for which isCountryAllowed returns false gets the miles wording.
                stringResource(R.string.miles_near_you, item.distanceInLocaleUnits)
            }

            // Alpha 0 hides the line instead of leaving it out, so it still takes its height and
            // rows with and without a distance stay the same size.
            Text(
                modifier = Modifier.alpha(distanceAlpha),
                text = distanceText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(color = AppColors.textSecondaryColor())
            )

            // Action Button
            OutlinedButton(
                onClick = {
                    onSelect(item.locationEntity, Analytics.Screens.selectLocationListView)
                },
                modifier = Modifier.padding(top = 12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.textPrimaryColor()),
                content = LocationPickerListItemSingletons.selectLocationLabel
            )
        }

        // Column 2: Favorite Icon column
        Column {
            // Tapping only reports the entity. The heart changes only when the caller supplies a
            // new item whose isFavorite flag has changed.
            IconButton(
                onClick = {
                    onFavorite(item.locationEntity, Analytics.Screens.selectLocationListView)
                }
            ) {
                val favoriteIcon =
                    if (item.locationEntity.isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder

                // The icon shape, the content description and the tint all follow the same
                // isFavorite flag, so what is drawn, what is read aloud and the color always
                // agree.
                Icon(
                    imageVector = favoriteIcon,
                    contentDescription = stringResource(
                        if (item.locationEntity.isFavorite) {
                            R.string.favorite_location
                        } else {
                            R.string.location_not_favorited
                        }
                    ),
                    modifier = Modifier
                        .padding(16.dp)
                        .size(24.dp)
                        .testTag("favoriteIcon"),
                    tint = if (item.locationEntity.isFavorite) AppColors.favoriteColor() else AppColors.textPrimaryColor()
                )
            }
        }
    }
}
