/*
 * Renders one location as a rounded, clickable card for a map-view location picker. The
 * LocationPickerItemModel supplies the entity and a ready-made distance string. The left column
 * shows name, address and distance above a Select button, and the right column holds a favorite
 * icon. A tap on the card, the button or the icon passes the same WapLocationEntity to
 * onItemClick, onSecondAction or onFirstAction; the last two also get the map-view analytics
 * screen. Every callback defaults to a no-op.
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
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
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
 * Holds no state of its own, so the icon and distance line show only what item carries at each
 * recomposition.
 */
@Composable
fun LocationPickerMapItem(
    item: LocationPickerItemModel,
    onItemClick: (locationEntity: WapLocationEntity) -> Unit = {},
    onFirstAction: (locationEntity: WapLocationEntity, Analytics.ScreenView) -> Unit = { _, _ -> },
    onSecondAction: (locationEntity: WapLocationEntity, Analytics.ScreenView) -> Unit = { _, _ -> },
) {
    // The distance line keeps its space but is invisible when no distance is known
    val hiddenVisibilityBasedOnDistance = if (item.distanceInLocaleUnits.isNotEmpty()) {
        // Any non-empty string, for example "2.3", makes the line fully opaque.
        1f
    } else {
        // An empty distance still formats the string with an empty argument; it is only hidden.
        0f
    }
    // Clip comes before background and clickable so the surface fill and the press ripple both
    // follow the 10dp corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(10.dp))
            .background(
                color = MaterialTheme.colors.surface,
            )
            .clickable {
                onItemClick.invoke(item.locationEntity)
            }
            .semantics {
                // Exposes the test tags as resource ids for UI automation. Two locations with the
                // same name get the same tag.
                testTagsAsResourceId = true
            }
            .testTag(item.locationEntity.locationName),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives the text column only the width the icon column leaves, so long
            // names are cut with an ellipsis instead of pushing the icon off the card.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(1f),
            ) {
                Text(
                    text = item.locationEntity.locationName,
                    style = MaterialTheme.typography.body1.copy(
                        fontWeight = FontWeight.Medium,
                        color = AppColors.primaryText(),
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = item.locationEntity.address,
                    style = MaterialTheme.typography.body1.copy(
                        color = AppColors.secondaryText(),
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The true branch of isCountryAllowed on the platform locale picks the kilometers
                // string and the false branch picks miles. The distance value is inserted
                // unchanged, with no unit conversion here.
                Text(
                    text = if (LocalLocale.current.platformLocale.isCountryAllowed()) {
                        stringResource(R.string.kilometers_near_you, item.distanceInLocaleUnits)
                    } else {
                        stringResource(R.string.miles_near_you, item.distanceInLocaleUnits)
                    },
                    modifier = Modifier.alpha(hiddenVisibilityBasedOnDistance),
                    style = MaterialTheme.typography.body1.copy(
                        color = AppColors.secondaryText(),
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // onSecondAction is the Select handler. The button takes the press, so the card's
                // onItemClick does not fire as well.
                OutlinedButton(
                    onClick = {
                        onSecondAction.invoke(item.locationEntity, Analytics.Screens.selectLocationMapView)
                    },
                    modifier = Modifier.padding(top = 12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = AppColors.primaryText(),
                    ),
                ) {
                    Text(text = stringResource(R.string.select))
                }
            }
            Column {
                // onFirstAction receives the favorite tap. The card does not flip isFavorite
                // itself, so the icon changes only when a new model arrives.
                IconButton(
                    onClick = {
                        onFirstAction.invoke(item.locationEntity, Analytics.Screens.selectLocationMapView)
                    },
                ) {
                    // The fixed "favoriteIcon" tag repeats on every card, so tests must search for
                    // it inside a card's name tag.
                    Icon(
                        imageVector = if (item.locationEntity.isFavorite) {
                            Icons.Default.Favorite
                        } else {
                            Icons.Default.FavoriteBorder
                        },
                        contentDescription = if (item.locationEntity.isFavorite) {
                            // The description follows the same flag as the icon, so screen readers
                            // announce the current favorite state.
                            stringResource(R.string.favorite_location)
                        } else {
                            stringResource(R.string.location_not_favorited)
                        },
                        modifier = Modifier
                            .padding(16.dp)
                            .size(24.dp)
                            .testTag(tag = "favoriteIcon"),
                        tint = if (item.locationEntity.isFavorite) {
                            // Filled heart in the favorite color; an outline in primary text color
                            // otherwise.
                            AppColors.favorite()
                        } else {
                            AppColors.primaryText()
                        },
                    )
                }
            }
        }
    }
}
