/*
 * Renders one row of a location quick-picker list: the name and state on the left, an optional
 * current-location badge, and a favorite toggle on the right. Tapping the row passes the item to
 * onItemClick, and tapping the heart passes it to onFavoriteClick. The function keeps no state of
 * its own and draws everything from the passed item and flag.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.location.LocationQuickPickerItemState
import theme.AppColors
import com.weldaza.yogasenses.R

/**
 * The whole row is clickable and tagged with the location name, exposed as a resource id so UI
 * tests can find each row by that name; two rows with the same name share one tag.
 */
@Composable
fun LocationQuickPickerListItem(
    item: LocationQuickPickerItemState,
    isCurrentLocation: Boolean = false,
    onFavoriteClick: (LocationQuickPickerItemState) -> Unit = { },
    onItemClick: (LocationQuickPickerItemState) -> Unit = { },
) = Row(
    modifier = Modifier
        .background(MaterialTheme.colors.surface)
        .wrapContentHeight()
        .fillMaxWidth()
        .clickable { onItemClick(item) }
        .semantics { testTagsAsResourceId = true }
        .testTag(item.locationName),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
) {
    // weight(1f) gives the text column all the width left after the badge and the button, so a
    // long name is cut with an ellipsis instead of pushing the heart off screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 16.dp, bottom = 16.dp)
            .weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = item.locationName,
            style = MaterialTheme.typography.body1.copy(
                color = AppColors.textPrimary(),
                fontWeight = FontWeight.Medium,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = item.state,
            modifier = Modifier.padding(top = 4.dp),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.textSecondary(),
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    // The badge appears only when isCurrentLocation is true, which defaults to false; its 16dp top
    // padding matches the column's, so the badge text lines up with the name.
    if (isCurrentLocation) Box(
        modifier = Modifier
            .padding(start = 8.dp, top = 16.dp)
            .clip(MaterialTheme.shapes.small)
            .background(AppColors.highlightBackground()),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = stringResource(R.string.current_location_hint),
            modifier = Modifier.padding(6.dp),
            style = MaterialTheme.typography.caption.copy(
                color = AppColors.textPrimary(),
                fontWeight = FontWeight.Medium,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    // The heart has its own click handler, so a tap on it calls onFavoriteClick instead of the
    // row's onItemClick.
    IconButton(
        onClick = { onFavoriteClick(item) },
    ) {
        // item.isFavorite chooses the icon, tint and description together: the filled heart with
        // the favorite tint, or the outline heart in the primary text color with the not-favorited
        // description.
        Icon(
            modifier = Modifier
                .padding(start = 12.dp, top = 16.dp, end = 20.dp, bottom = 18.dp)
                .size(24.dp)
                .testTag("favoriteIcon"),
            imageVector = if (item.isFavorite)
                Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
            contentDescription = stringResource(
                if (item.isFavorite)
                    R.string.favorite_location else R.string.location_not_favorited
            ),
            tint = if (item.isFavorite)
                AppColors.favoriteTint() else AppColors.textPrimary(),
        )
    }
}
