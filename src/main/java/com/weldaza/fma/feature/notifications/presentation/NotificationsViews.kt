/*
 * Builds the Compose screen for notification preferences. A scaffold holds a toolbar and a
 * snackbar host, and the content view stacks an optional go-to-settings card, a header with a
 * location pill, and one switch row per preference. The enabled and locked flags pass from the
 * content view into the header and pill, where they decide colours, clickability and whether the
 * dropdown arrow shows. A Fragment extension opens a bottom sheet of locations that marks the
 * selected one with a check. A tap there reports the choice and then closes the sheet.
 */
package com.weldaza.fma.feature.notifications.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment

import app.compose.buttons.FlatButton

import com.weldaza.fma.core.compose.BmaSwitch
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.feature.location.util.showComposeBottomSheet
import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType
import com.weldaza.yogasenses.R

import app.calendar.SheetDragHandle
import app.calendar.EmptyListItemView

import app.notifications.ui.NotificationViewData

import theme.AppBarHost
import theme.disabledContent
import theme.iconTint
import theme.onPrimary
import theme.primaryBackground
import theme.secondaryBackground
import theme.secondaryText

import toolbars.bmaTopBar

/**
 * Lays out the settings card, the header and the preference rows in one full-size column. When
 * isEnabled is false, the card appears above everything else, and each row is drawn both unchecked
 * and disabled whatever its stored value is. Toggles go back to the caller through
 * onPermissionClick, keyed by the item's type; the list itself is never changed here.
 */
@Composable
fun NotificationContentView(
    list: List<NotificationViewData>,
    locationName: String,
    isLocked: Boolean,
    isEnabled: Boolean,
    onGoToSettingClick: () -> Unit,
    onPermissionClick: (NotificationType, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    onLocationClick: () -> Unit = {}
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The card only appears while notifications are disabled. Its button is the one route to
        // onGoToSettingClick.
        if (!isEnabled) {
            Column(
                modifier = Modifier.wrapContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The app name is passed as a format argument into the card's message string.
                NotificationSettingsOptionView(
                    appName = stringResource(R.string.bma_app_name),
                    onClick = onGoToSettingClick
                )
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            NotificationHeaderView(
                title = stringResource(R.string.preferences_section_title),
                subtitle = stringResource(R.string.preferences_section_subtitle),
                locationName = locationName,
                isLocked = isLocked,
                isEnabled = isEnabled,
                onLocationClick = onLocationClick
            )
            if (list.isNotEmpty()) {
                for (item in list) {
                    // This masks only what is displayed. For example, an item with isChecked =
                    // true shows as off when isEnabled is false, and item.isChecked itself stays
                    // true.
                    val itemChecked = if (isEnabled) item.isChecked else false
                    NotificationListItemView(
                        title = item.title,
                        checked = itemChecked,
                        enabled = isEnabled,
                        subtitle = item.subTitle
                    ) {
                        // `it` is the switch's new value, and item.type tells the caller which
                        // preference changed.
                        onPermissionClick(item.type, it)
                    }
                    // A divider follows every row, including the last one.
                    ListItemDivider()
                }
            } else {
                // An empty list shows a padded placeholder message in place of rows. The header
                // above it is still drawn.
                EmptyListItemView(
                    text = stringResource(R.string.notifications_preference_empty_message),
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 24.dp
                    ),
                    fontSize = 13.sp
                )
            }
        }
    }
}

/**
 * Wraps the screen in a Material Scaffold whose ScaffoldState is shared with the snackbar host.
 * Callers that show snackbars through state.snackbarHostState therefore see them appear here.
 */
@Composable
fun NotificationsLayout(
    state: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {}
) {
    // The scaffold's insets are applied to the Box as padding, and the same values are also handed
    // to content.
    Scaffold(scaffoldState = state, topBar = topBar) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.surface)
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Content is composed before the SnackbarHost, so snackbars draw on top of it.
            content(paddingValues)
            // The host is aligned to the bottom centre of the padded Box, so snackbars sit above
            // any bottom inset rather than under it.
            SnackbarHost(
                hostState = state.snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

/**
 * Shows the screen's title bar; onBackClick is forwarded as the bar's back navigation.
 */
@Composable
fun NotificationsToolbar(
    onBackClick: () -> Unit = {},
) {
    AppBarHost {
        bmaTopBar(
            title = stringResource(R.string.notifications_title),
            navigateBack = onBackClick
        )
    }
}

/**
 * Opens the location picker from a Fragment. showComposeBottomSheet supplies a dismiss action as
 * `it`, which becomes the sheet's onDismiss. The modifier argument ends up on the sheet's close
 * icon, not on the sheet container.
 */
fun Fragment.showNotificationLocations(
    locationsList: List<NotificationLocationDataModel>,
    selectedLocation: NotificationLocationDataModel?,
    onLocationSelected: (NotificationLocationDataModel) -> Unit,
    modifier: Modifier = Modifier
) {
    showComposeBottomSheet {
        NotificationLocationsSheet(
            locations = locationsList,
            selectedLocation = selectedLocation,
            onLocationSelected = onLocationSelected,
            onDismiss = it,
            modifier = modifier
        )
    }
}

/**
 * Shows the rounded card that points the user to system settings. The outer Box uses its own fixed
 * padding, and the caller's modifier goes first in the inner column's chain, ahead of the clip,
 * background and padding.
 */
@Composable
private fun NotificationSettingsOptionView(
    appName: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = Modifier.padding(
            start = 16.dp,
            top = 24.dp,
            end = 16.dp,
            bottom = 8.dp
        ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .background(color = primaryBackground)
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The message text has no bottom padding, so the button below sits close under it.
            Text(
                modifier = Modifier.padding(
                    start = 8.dp,
                    top = 8.dp,
                    end = 8.dp
                ),
                text = stringResource(id = R.string.notifications_to_go_setting_message, appName),
                style = MaterialTheme.typography.body2.copy(
                    fontSize = 13.sp,
                    color = secondaryText
                )
            )

            // These colours give the button the same background as the card, so it reads as flat
            // text inside it.
            val colors = ButtonDefaults.buttonColors(
                backgroundColor = primaryBackground,
                contentColor = onPrimary,
                disabledBackgroundColor = primaryBackground,
                disabledContentColor = disabledContent
            )
            FlatButton(
                onClick = onClick,
                colors = colors,
                content = {
                    Text(text = stringResource(R.string.notifications_go_to_settings))
                }
            )
        }
    }
}

/**
 * Builds the bottom-sheet body: a drag handle, a close icon, a title, a subtext, then a lazy list
 * of locations. Every row, including the already-selected one, reports its location and then
 * dismisses the sheet.
 */
@Composable
private fun NotificationLocationsSheet(
    locations: List<NotificationLocationDataModel>,
    selectedLocation: NotificationLocationDataModel?,
    onLocationSelected: (NotificationLocationDataModel) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Sheet Handler
        SheetDragHandle(modifier = Modifier.align(Alignment.CenterHorizontally))
        // Close Icon
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = stringResource(id = R.string.close),
            modifier = modifier
                .padding(end = 16.dp)
                .clickable { onDismiss() }
                .align(Alignment.End),
            tint = iconTint
        )
        // Title
        Text(
            text = stringResource(id = R.string.subscribed_locations_header),
            modifier = Modifier
                .wrapContentSize()
                .align(alignment = Alignment.CenterHorizontally),
            style = MaterialTheme.typography.h6.copy(
                fontWeight = FontWeight(590),
                color = MaterialTheme.colors.onSurface
            )
        )
        // Subtext
        Text(
            text = stringResource(id = R.string.subscribed_locations_subtext),
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    horizontal = 24.dp,
                    vertical = 16.dp
                )
                .align(alignment = Alignment.CenterHorizontally),
            style = MaterialTheme.typography.body2.copy(
                fontSize = 13.sp,
                color = secondaryText
            )
        )
        // Locations Layout
        LazyColumn {
            // The item count equals locations.size, and the index i reads the list directly. Index
            // access is also needed later to decide whether a divider follows.
            items(locations.indices.count()) { i ->
                val location = locations[i]
                // The selection is matched by id, not by object equality. A null selectedLocation
                // highlights no row, and if several locations share the selected id, each of them
                // is highlighted.
                if (selectedLocation != null && location.id == selectedLocation.id) {
                    // The clickable comes before the padding, so the whole row width responds to
                    // taps. Because padding is applied before clip and background, the highlight
                    // is inset 16 dp horizontally and 8 dp vertically from the row's edges.
                    Row(
                        modifier = Modifier
                            .clickable {
                                // The selection is reported before the sheet is dismissed.
                                onLocationSelected(location)
                                onDismiss()
                            }
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(primaryBackground),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f, fill = false) lets a long name shrink and ellipsize, so the
                        // check icon stays visible at the row's end.
                        Text(
                            text = location.locationName,
                            modifier = Modifier
                                .padding(8.dp)
                                .weight(1f, fill = false),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.body1.copy(
                                color = MaterialTheme.colors.onSurface
                            )
                        )
                        Icon(
                            imageVector = Icons.Rounded.Check,
                            contentDescription = stringResource(id = R.string.selected_location),
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(end = 8.dp)
                        )
                    }
                } else {
                    // Plain rows use 24 dp horizontal and 16 dp vertical padding. This lines their
                    // text up with the highlighted row's, which also works out to 16 + 8 = 24 and
                    // 8 + 8 = 16.
                    Text(
                        text = location.locationName,
                        modifier = Modifier
                            .clickable {
                                // Same order as the highlighted row: report the selection first,
                                // then dismiss.
                                onLocationSelected(location)
                                onDismiss()
                            }
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp, vertical = 16.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.body1.copy(
                            color = MaterialTheme.colors.onSurface
                        )
                    )
                }
                // Dividers go only between rows. With three locations, one follows i = 0 and one
                // follows i = 1, and none follows i = 2.
                if (i < locations.count() - 1) {
                    // Divider
                    ListItemDivider(horizontalPadding = 16.dp)
                }
            }
        }
    }
}

// Sample locations.
private val demoSiteLocation = NotificationLocationDataModel(
    id = 1,
    locationName = "BMA's Demo Testing Site with super duper long name"
)
private val awesomeSiteLocation = NotificationLocationDataModel(
    id = 2,
    locationName = "BMA Awesome Site"
)

/**
 * Draws the location chip from the header. It takes taps only when it is both unlocked and
 * enabled, uses muted colours when disabled, and shows the dropdown arrow only when unlocked. For
 * example, locked + enabled gives normal colours, no arrow and no tap. Unlocked + disabled gives a
 * greyed arrow that still does not respond.
 */
@Composable
private fun NotificationLocationPill(
    text: String,
    isLocked: Boolean,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The clickable is added before wrapContentSize, clip and background. The tap area therefore
    // also covers any padding the caller's modifier contributes, such as the header's 8 dp start
    // padding.
    val locationModifier = if (!isLocked && isEnabled) {
        modifier.clickable { onClick() }
    } else {
        modifier
    }
    // A single content colour drives the icon, text and arrow, so all three grey out together.
    val bgColor = if (isEnabled) primaryBackground else secondaryBackground
    val contentColor =
        if (isEnabled) MaterialTheme.colors.onSurface else disabledContent
    Box(
        modifier = locationModifier
            .wrapContentSize()
            .clip(RoundedCornerShape(16.dp))
            .background(color = bgColor),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Outlined.LocationOn,
                contentDescription = stringResource(id = R.string.location),
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = contentColor
            )
            // Without fill = false, a long location name would take the arrow's space. With it,
            // the name ellipsizes on one line instead.
            Text(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(horizontal = 4.dp)
                    .align(Alignment.CenterVertically),
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body2.copy(
                    fontSize = 13.sp,
                    color = contentColor
                )
            )
            if (!isLocked) {
                Icon(
                    imageVector = Icons.Outlined.ArrowDropDown,
                    contentDescription = stringResource(id = R.string.location),
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    tint = contentColor
                )
            }
        }
    }
}

/**
 * Shows the preferences title with the location pill at the opposite end, and the subtitle below,
 * limited to two lines. The pill receives the content view's locked and enabled flags unchanged.
 */
@Composable
private fun NotificationHeaderView(
    title: String,
    subtitle: String,
    locationName: String,
    isLocked: Boolean,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    onLocationClick: () -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the title to the start and the pill to the end. The pill's 8 dp
        // start padding keeps the two apart when the title is long.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Title
            Text(
                text = title,
                style = MaterialTheme.typography.h6.copy(
                    fontWeight = FontWeight(590),
                    color = MaterialTheme.colors.onSurface
                )
            )
            // Location Pill
            NotificationLocationPill(
                text = locationName,
                isLocked = isLocked,
                isEnabled = isEnabled,
                modifier = Modifier.padding(start = 8.dp),
                onClick = onLocationClick
            )
        }
        // Subtitle
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = subtitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.body2.copy(
                fontSize = 13.sp,
                color = secondaryText
            )
        )
    }
}

/**
 * Shows one preference row: a title, an optional subtitle, and a switch that passes its new value
 * to onChecked. When enabled is false, the texts switch to the disabled colour and the switch is
 * disabled.
 */
@Composable
fun NotificationListItemView(
    title: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    subtitle: String? = null,
    onChecked: (Boolean) -> Unit
) {
    // The switch shows this local state so it moves at once on tap. It is seeded from checked and
    // reseeded whenever checked changes; in between only the switch's own callback changes it.
    val toggleState = remember(checked) { mutableStateOf(checked) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the switch does not need. Long subtitles
        // wrap and ellipsize instead of pushing the switch off screen.
        Column(
            modifier = Modifier
                .padding(end = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.body1.copy(
                    color = if (enabled) MaterialTheme.colors.onSurface else disabledContent
                )
            )
            // A null subtitle leaves out the second Text and its 2 dp top padding entirely.
            if (subtitle != null) {
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.body2.copy(
                        fontSize = 13.sp,
                        color = if (enabled) secondaryText else disabledContent
                    )
                )
            }
        }
        // Local state is updated before onChecked runs, so the switch shows the tapped value even
        // if the caller never sends back a new checked.
        BmaSwitch(
            checked = toggleState.value,
            onCheckedChange = {
                toggleState.value = it
                onChecked(it)
            },
            enabled = enabled
        )
    }
}
