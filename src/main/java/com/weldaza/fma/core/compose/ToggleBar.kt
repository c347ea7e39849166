/*
 * Draws a horizontal segmented control for enum values inside a rounded, elevated card. ToggleBar
 * only wraps the card, and toggleOptionsRow lays out one selectable cell per option in list order,
 * labelled with the constant's name. Selection is not held here: the caller passes selectedOption
 * and updates it from the toggleData callback, which fires with the tapped constant. A cell is
 * selected when it equals selectedOption, and that drives both its background and text colors.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * ToggleBar is a composable function that represents a toggle bar with selectable options.
 *
 * @param toggleOptions A list of options of type T that represent the toggle options.
 * @param selectedOption The currently selected in type T that dictates the selected item state.
 * @param modifier The [Modifier] to be applied to this composable.
 * @param toggleData A function to handle the click event on a toggle option.
 *
 */

@Composable
fun <T : Enum<T>> ToggleBar(
    toggleOptions: List<T>,
    selectedOption: T,
    modifier: Modifier = Modifier,
    toggleData: (T) -> Unit,
) {
    // The card wraps its content in both directions, so its size follows the number of options and
    // the widths of their labels.
    Card(
        modifier = modifier
            .wrapContentWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(5.dp),
        elevation = 5.dp
    ) {
        toggleOptionsRow(
            toggleOptions,
            selectedOption,
            toggleData,
        )
    }
}

@Composable private fun <T : Enum<T>> toggleOptionsRow(
    options: List<T>,
    selectedOption: T,
    onToggle: (T) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each option is compared with selectedOption by equality, so a value listed twice
        // highlights both cells and an absent value highlights none.
        options.forEachIndexed { index, option ->
            val modifier = Modifier.selectable(
                selected = (option == selectedOption),
                onClick = {
                    onToggle(option)
                },
            )
            // The selectable modifier and the background sit on the cell's row, so the tap area
            // and the colored fill cover both the label and its trailing divider.
            Row(
                modifier = modifier.background(
                    if (option == selectedOption) {
                        colorResource(id = R.color.brandColor)
                    } else {
                        AppColors.unselectedBackgroundColor()
                    },
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Every label carries the same test tag, so tests find all cells under one tag.
                Text(
                    text = option.name,
                    modifier = Modifier
                        .testTag("rpm_bpm_options")
                        .padding(horizontal = 20.dp, vertical = 6.dp),
                    style = TextStyle(
                        color = if (option == selectedOption) {
                            AppColors.selectedTextColor()
                        } else {
                            AppColors.unselectedTextColor()
                        },
                    ),
                )

                // A divider follows every cell except the last. With three options, dividers
                // appear after index 0 and index 1 only, and an empty list draws an empty card.
                if (options.lastIndex != index) {
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .height(15.dp)
                            .background(AppColors.dividerColor()),
                    )
                }
            }
        }
    }
}
