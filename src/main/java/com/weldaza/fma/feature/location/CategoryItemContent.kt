package com.weldaza.fma.feature.location

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.location.LocationQuickPickerItemState
import theme.selectedRowColor

/**
 * Composable content for rendering an item with properties and
 * behavior defined in a Class
 *
 * @param categories locations of the category being rendered
 * @param selectedId  Id of the selected item to highlight it
 * @param onLocationClick  function passed on to the list item
 * @param onLocationSelect  function passed on to the list item
 */
class CategoryItemContent(
    private val categories: List<LocationQuickPickerItemState>,
    private val selectedId: Long,
    private val onLocationClick: (LocationQuickPickerItemState) -> Unit,
    private val onLocationSelect: (LocationQuickPickerItemState) -> Unit
) {
    /**
     * Renders an item of a category
     *
     * @param index  Index  of the item within a category
     */
    @Composable
    fun LazyItemScope.LocationRow(index: Int) {
        // index must be below categories.size. It is taken from items(count) over this same list.
        val item = categories[index]
        // CAMBIO VISUAL DE COLOR DE FONDO BASADO EN LA SELECCIÓN
        val rowBackgroundColor = if (item.id == selectedId) {
            // Matching is by id alone, so every row sharing the selected id gets this colour.
            selectedRowColor()
        } else {
            MaterialTheme.colors.surface
        }

        // Padding comes before clip and background, so the rounded highlight is inset 8dp
        // horizontally and 6dp vertically from the row's outer edge.
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(rowBackgroundColor)
        ) {
            // selected uses the same id test as the background colour, so the item's selected
            // state and the highlight always agree.
            LocationQuickPickerMultiModeListItem(
                item = item,
                isChecked = (item.id == selectedId),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                onFavoriteClick = onLocationClick,
                onItemChange = onLocationSelect
            )
        }

        // Added after every row, including the last one in a category before the next sticky
        // header.
        Divider()
    }

}
