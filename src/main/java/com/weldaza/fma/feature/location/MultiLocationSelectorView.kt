package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.calendar.SheetDragHandle
import app.compose.buttons.BrandButton
import app.location.LocationQuickPickerItemState
import theme.AppColors
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.yogasenses.R

/**
 * Read once, when this file's top-level state is first initialized. A null flag value falls back
 * to 3, and later flag changes are not picked up.
 */
@get:JvmName("maxSelectableValue")
internal val maxSelectable = ProductFlags.MULTI_LOCATION_MAX_SELECTABLE.getIntValue() ?: 3

/**
 * Returns the maximum number of selectable locations for this build.
 */
fun getMaxSelectable(): Int = maxSelectable

/**
 * Multi-location selector that lets the user choose up to [maxSelectable] locations.
 *
 * Renders locations grouped into [LocationCategoryGroup] with checkbox selection. Delegates to
 * [CategorizedCheckableLocationLazyColumn] for the sticky-header grouped list.
 */
@Composable
fun MultiLocationSelectorView(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    viewState: MultiLocationSelectorViewState,
    maxSelectable: Int = getMaxSelectable(),
    onExploreAll: () -> Unit = {},
    onConfirm: () -> Unit = {},
    onItemSelected: (LocationQuickPickerItemState) -> Unit = {},
    onItemDeselected: (LocationQuickPickerItemState) -> Unit = {},
) {
    // Box lets the close icon sit at the top-end corner over the header column instead of taking a
    // row of its own.
    Box(modifier) {
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier
                .clickable { onDismiss() }
                .padding(top = 32.dp, end = 16.dp)
                .align(Alignment.TopEnd),
            tint = AppColors.iconColor()
        )

        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SheetDragHandle()

            Text(
                text = stringResource(R.string.locations),
                modifier = Modifier.padding(top = 10.dp),
                style = MaterialTheme.typography.h6.copy(
                    color = AppColors.headerTextColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )

            // This parameter only fills the count in the subtitle. The limit itself is enforced
            // through viewState.maxReached, so both must come from the same limit or the text and
            // the behavior disagree.
            Text(
                text = stringResource(R.string.choose_n_locations, maxSelectable),
                modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
                style = MaterialTheme.typography.body2.copy(
                    color = AppColors.headerTextColor()
                )
            )

            Divider()

            // A weight with fill = false lets the list take the leftover height but shrink to its
            // content when short. The Save button and hint therefore stay on screen below a long
            // list instead of being pushed off.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f, false)
            ) {
                CategorizedCheckableLocationLazyColumn(
                    categorizedList = viewState.categorizedList,
                    maxReached = viewState.isMaxReached,
                    onItemSelected = onItemSelected,
                    onItemDeselected = onItemDeselected,
                    onExploreAll = onExploreAll
                )
            }

            Divider()

            Spacer(Modifier.height(16.dp))

            // The same saveDisabled flag both shows this hint and disables Save below, so the hint
            // appears exactly when the button cannot be pressed.
            if (viewState.isSaveDisabled) {
                Text(
                    text = stringResource(R.string.choose_one_location),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.surface)
                        .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2.copy(color = AppColors.messageTextColor())
                )
            }

            BrandButton(
                onClick = { onConfirm() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                enabled = !viewState.isSaveDisabled,
                content = { Text(text = stringResource(R.string.save)) }
            )
        }
    }
}

/**
 * Lays out the checkable location list grouped into sticky-headed categories.
 *
 * Each [LocationQuickPickerItemState] row is selectable via a checkbox. Selected items are highlighted.
 * When [maxReached] is true, un-selected rows have their checkbox disabled to enforce the
 * maximum-selection limit.
 * After the last item of the last category, an "Explore All" footer text is shown.
 * @param categorizedList The ordered list of [LocationCategoryGroup] to render.
 * @param maxReached Whether the user has reached the maximum number of selectable locations.
 * @param modifier The modifier to apply to the [LazyColumn] and the "Explore All" footer text.
 * @param onItemSelected Callback invoked when a location row is tapped for selection.
 * @param onItemDeselected Callback invoked when a location row is tapped for deselection.
 * @param onExploreAll Callback invoked when the "Explore All" footer row is tapped.
 */
@Composable
private fun CategorizedCheckableLocationLazyColumn(
    categorizedList: List<LocationCategoryGroup>,
    maxReached: Boolean,
    modifier: Modifier = Modifier,
    onItemSelected: (LocationQuickPickerItemState) -> Unit,
    onItemDeselected: (LocationQuickPickerItemState) -> Unit,
    onExploreAll: () -> Unit
) {
    LazyColumn(modifier = modifier) {
        categorizedList.forEachIndexed { categoryIndex, category ->
            stickyHeader {
                LocationCategoryHeader(category.category.getCategoryTitle())
            }

            val items = category.locations
            itemsIndexed(items) { itemIndex, item ->
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 6.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(
                            if (item.isSelected) AppColors.selectedItemBackground()
                            else MaterialTheme.colors.surface
                        )
                ) {
                    LocationQuickPickerMultiModeListItem(
                        item = item,
                        isChecked = item.isSelected,
                        enabled = !(maxReached && !item.isSelected),
                        onItemChange = { if (it.isSelected) onItemDeselected(it) else onItemSelected(it) }
                    )
                }

                // A divider follows every row, including the last one in each category, so the
                // list ends in a divider above the footer.
                Divider()

                // The footer is emitted inside the last row of the last category, not as its own
                // list item, so it scrolls with that row. If the last category has no locations,
                // no footer is shown at all.
                if (categoryIndex == categorizedList.size - 1 && itemIndex == category.locations.size - 1) {
                    Text(
                        text = stringResource(R.string.explore_all_locations),
                        modifier = modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colors.surface)
                            .padding(16.dp)
                            .clickable { onExploreAll() },
                        style = MaterialTheme.typography.body1.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
