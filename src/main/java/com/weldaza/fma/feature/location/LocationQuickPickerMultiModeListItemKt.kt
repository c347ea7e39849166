/*
 * Renders one selectable row of a location quick picker: a title line with the location name and a
 * favorite icon, a subtitle line with city, state and an optional distance, and a trailing check
 * mark when the row is checked. The enabled flag decides whether row taps reach onItemChange, and
 * it switches all three texts and the favorite tint to disabled colors. getDistanceString builds
 * the distance suffix from the item's preformatted distance, picking a kilometers or miles string
 * by the default locale. previewItem holds a fixed sample state.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import app.location.LocationQuickPickerItemState
import com.weldaza.fma.util.isCountryAllowed
import theme.AppColors
import java.util.Locale

/**
 * List item that used for displaying item for selection.
 * onItemChange is called as a result of clicking the item while it is enabled.
 */
@Composable
fun LocationQuickPickerMultiModeListItem(
    item: LocationQuickPickerItemState,
    modifier: Modifier = Modifier,
    isChecked: Boolean = false,
    enabled: Boolean = true,
    onFavoriteClick: ((LocationQuickPickerItemState) -> Unit) = {},
    onItemChange: (LocationQuickPickerItemState) -> Unit = {}
) {
    // The caller's modifier is applied to the inner Column, not to this Row, so the row always
    // fills the width and keeps its own click handling.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .clickable { if (enabled) onItemChange.invoke(item) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) makes the text column take all width left over after the optional check icon,
        // so the check mark stays at the end of the row.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Row containing the location name and favorite icon
            Row(
                modifier = Modifier
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // weight(1f, fill = false) lets the name shrink and ellipsize when space runs out
                // but never grows it, so the favorite icon sits right after the name rather than
                // at the far edge.
                Text(
                    modifier = Modifier
                        .weight(1f, fill = false),
                    text = item.locationName,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1.copy(
                        color = if (enabled) AppColors.enabledTitleColor()
                        else AppColors.disabledTextColor()
                    ),
                    overflow = TextOverflow.Ellipsis
                )
                // This icon has its own clickable, which is not gated by enabled, so
                // onFavoriteClick fires even on a disabled row. The padding sits inside the 30dp
                // size, which shrinks the drawn glyph.
                Icon(
                    modifier = Modifier
                        .clickable { onFavoriteClick.invoke(item) }
                        .size(30.dp)
                        .padding(start = 4.dp, top = 4.dp, bottom = 4.dp),
                    imageVector = when {
                        // Filled heart for favorites and outlined heart otherwise; the content
                        // description follows the same flag.
                        item.isFavorite -> Icons.Default.Favorite
                        else -> Icons.Default.FavoriteBorder
                    },
                    contentDescription = stringResource(
                        if (item.isFavorite) R.string.favorite_location
                        else R.string.location_not_favorited
                    ),
                    tint = if (!enabled) AppColors.disabledIconColor()
                    else if (item.isFavorite) AppColors.favoriteIconColor()
                    else AppColors.unfavoriteIconColor()
                )
            }
            // Row containing the city, state, and distance
            Row(
                modifier = Modifier.padding(bottom = 4.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // With city "City" and state "State" this gives "City, State"; with an empty city
                // it gives " State", keeping the leading space.
                Text(
                    modifier = Modifier.weight(1f, fill = false),
                    text = "${if (item.city.isNotEmpty()) "${item.city}," else ""} ${item.state}",
                    maxLines = 1,
                    style = MaterialTheme.typography.body2.copy(
                        color = if (enabled) AppColors.enabledSubtitleColor()
                        else AppColors.disabledTextColor()
                    ),
                    overflow = TextOverflow.Ellipsis
                )
                // Holds no weight, so the distance suffix keeps its full width and the city/state
                // text is the one that ellipsizes first.
                Text(
                    text = getDistanceString(item),
                    maxLines = 1,
                    style = MaterialTheme.typography.body2.copy(
                        color = if (enabled) AppColors.enabledSubtitleColor()
                        else AppColors.disabledTextColor()
                    ),
                    overflow = TextOverflow.Ellipsis
                )
            }

        }
        // Show check icon for selected item
        if (isChecked) {
            // Drawn only when isChecked; its tint does not change with enabled.
            Icon(
                modifier = Modifier
                    .padding(start = 16.dp, end = 8.dp),
                painter = painterResource(id = R.drawable.ic_check),
                tint = AppColors.checkIconColor(),
                contentDescription = stringResource(R.string.current_location_hint)
            )
        }
    }
}

/**
 * Composable because stringResource must be called during composition.
 */
@Composable
private fun getDistanceString(item: LocationQuickPickerItemState): String {
    // A null distanceInLocaleUnits yields an empty string, so no bullet or distance is shown.
    return item.distanceInLocaleUnits?.run {
        // The value is inserted as is into the chosen resource, so it must already be formatted
        // for the unit; for "1.0" the result is " • " followed by the kilometers or miles string
        // filled with "1.0".
        if (Locale.getDefault().isCountryAllowed()) {
            " \u2022 ${
                stringResource(
                    R.string.kilometers_near_you, this
                )
            }"
        } else {
            " \u2022 ${stringResource(R.string.miles_near_you, this)}"
        }
    } ?: ""
}

/**
 * The sample sets both distance fields, but this file reads only distanceInLocaleUnits, so "1.0"
 * would show a bullet and distance suffix next to a filled favorite heart.
 */
private val previewItem = LocationQuickPickerItemState(
    id = 1,
    locationName = "Preview Location",
    city = "City",
    state = "State",
    isFavorite = true,
    distanceInLocaleUnits = "1.0",
    distance = 1.0
)
