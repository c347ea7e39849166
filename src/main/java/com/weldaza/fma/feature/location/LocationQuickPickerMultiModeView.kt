/*
 * Renders a location picker sheet from a LocationQuickPickerMultiModeViewState and caller
 * callbacks, holding no state of its own. A Box lays a close icon in the top end corner alongside
 * a column with a drag handle, title, divider, a scrollable list of categories and a
 * change-locations button. The list emits, for each category group, a sticky header and then one
 * row per location, drawn by a CategoryItemContent built for that group. A row counts as selected
 * when its id equals currentLocationId, which sets both its highlight and its checked state.
 */
package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.buttons.BrandOutlinedButton
import com.weldaza.yogasenses.R
import app.calendar.SheetDragHandle
import app.location.LocationQuickPickerItemState
import theme.iconTintColor
import theme.titleTextColor

/**
 * onLocationClick becomes each row's favorite-click handler and onLocationSelect its item-change
 * handler. onChangeLocations fires only from the bottom button.
 */
@Composable
fun LocationQuickPickerMultiModeView(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    viewState: LocationQuickPickerMultiModeViewState,
    onChangeLocations: () -> Unit = { },
    onLocationClick: (LocationQuickPickerItemState) -> Unit = { },
    onLocationSelect: (LocationQuickPickerItemState) -> Unit = {}
) {
    Box(modifier = modifier) {
        // Close icon, placed in the top end corner of the box
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier
                .clickable { onDismiss() }
                .padding(top = 24.dp, end = 16.dp)
                .align(Alignment.TopEnd),
            tint = iconTintColor()
        )

        // wrapContentHeight lets the sheet shrink to its content. Inside it, the list's weight(1f,
        // fill = false) caps the list at the height left after the title and button without
        // forcing it to fill that space, so the button stays on screen with long lists.
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SheetDragHandle()

            // Title, horizontally centered
            Text(
                text = stringResource(R.string.change_locations),
                style = MaterialTheme.typography.h6.copy(
                    color = titleTextColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                modifier = Modifier.padding(top = 10.dp, bottom = 16.dp)
            )

            Divider()

            // LazyColumn with visual overlay for fade of last item
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
            ) {
                // The gradient Box declared after this is drawn on top of the list's bottom 32dp.
                // It fades from transparent to the surface color, so the last visible row blends
                // into the background.
                CategorizedLocationLazyColumn(
                    categories = viewState.categorizedList,
                    selectedId = viewState.currentLocationId,
                    onLocationClick = onLocationClick,
                    onLocationSelect = onLocationSelect
                )

                // Visual overlay for last item fade
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    MaterialTheme.colors.surface
                                )
                            )
                        )
                        .align(Alignment.BottomCenter)
                )
            }

            // Button to change locations
            BrandOutlinedButton(
                onClick = { onChangeLocations() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                content = { Text(text = stringResource(R.string.change_locations)) }
            )
        }
    }
}

private val previewLocation = LocationQuickPickerItemState(
    1L,
    "Preview Location",
    "City",
    "State",
    false,
    "1.0",
    1.0
)

@Composable
private fun CategorizedLocationLazyColumn(
    categories: List<LocationCategoryGroup>,
    selectedId: Long,
    modifier: Modifier = Modifier,
    onLocationClick: (LocationQuickPickerItemState) -> Unit,
    onLocationSelect: (LocationQuickPickerItemState) -> Unit = {}
) {
    LazyColumn(modifier = modifier) {
        // buildCategorizedItems extends LazyListScope, so it can only be called from inside this
        // content lambda.
        buildCategorizedItems(
            categories, selectedId,
            onLocationClick, onLocationSelect
        )
    }
}

private fun LazyListScope.buildCategorizedItems(
    categories: List<LocationCategoryGroup>,
    selectedId: Long,
    onLocationClick: (LocationQuickPickerItemState) -> Unit,
    onLocationSelect: (LocationQuickPickerItemState) -> Unit
) {
    // Categories come out in list order. With two groups holding 3 and 0 locations, the list gets
    // five entries: a header, three rows and a second header with no rows. An empty categories
    // list gives an empty column.
    for (category in categories) {
        // stickyHeader pins this group's title to the top while its rows scroll beneath it.
        stickyHeader {
            CategoryHeader(category)
        }
        val locations = category.locations
        // with makes this CategoryItemContent the dispatch receiver, so its member extension
        // LocationRow can be called where items supplies LazyItemScope. Each group gets its own
        // instance holding only that group's locations, so row indices are relative to the group.
        with(
            CategoryItemContent(
                categories = locations,
                selectedId = selectedId,
                onLocationClick = onLocationClick,
                onLocationSelect = onLocationSelect
            )
        ) {
            // No key is passed, so rows are keyed by position. The contentType mapper resolves
            // each index through NullItemKey; for example, index 2 reads locations[2] and returns
            // null, so every row gets the same null content type.
            items(locations.size, contentType = ItemKeyMapper(NullItemKey, locations)) { index ->
                LocationRow(index)
            }
        }
    }
}

/**
 * The LazyItemScope receiver lets this be called inside the stickyHeader lambda.
 */
@Composable
private fun LazyItemScope.CategoryHeader(category: LocationCategoryGroup) {
    LocationCategoryHeader(category.category.getCategoryTitle())
}
