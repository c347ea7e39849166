/*
 * Shows a label on the left and, on the right, a chip with the caller's time; when enabled,
 * tapping the chip opens a dropdown of option times, and picking one closes it and passes that
 * time to onTimeSelected. Only the open-or-closed flag is held here. The shown time always comes
 * from the caller, so the chip changes only when the caller recomposes with a new time. When
 * disabled, the chip has no highlight, uses secondary text color, shows no arrow, and the menu is
 * not composed.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.date.DateFormats
import java.time.LocalDateTime
import theme.AppColors

/**
 * If the caller omits time, the default LocalDateTime.now() is evaluated again on each call, so
 * the chip would show the current clock at every recomposition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StartTimeView(
    modifier: Modifier = Modifier,
    label: String = "",
    time: LocalDateTime = LocalDateTime.now(),
    options: List<LocalDateTime> = emptyList(),
    enabled: Boolean = true,
    onTimeSelected: (LocalDateTime) -> Unit = {},
) {
    // Kept across recompositions by remember, but not saved across configuration changes.
    val expanded = remember { mutableStateOf(false) }
    Box(
        modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(vertical = 16.dp).align(Alignment.CenterStart),
            style = MaterialTheme.typography.body1.copy(
                fontWeight = FontWeight.SemiBold,
                color = AppColors.TextPrimary,
            ),
        )
        // Toggles only when enabled, so a disabled chip never changes the flag through this path.
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { if (enabled) expanded.value = !expanded.value },
            modifier = Modifier.align(Alignment.CenterEnd),
        ) {
            // The highlight background is the visual cue that the chip is tappable; disabled chips
            // fall back to transparent.
            Box(
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(if (enabled) AppColors.SelectedBackground else Color.Transparent)
                        .clickable {
                            // Sets the flag to true rather than toggling it, so this tap only
                            // opens the menu; closing happens through onExpandedChange, dismissal
                            // or an item click.
                            if (enabled) expanded.value = true
                        },
                contentAlignment = Alignment.TopStart,
            ) {
                Row(
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Uses the same formatter as the menu items, so the chip and its options read
                    // alike.
                    Text(
                        text = DateFormats.localizedTimeFormat.format(time),
                        style = MaterialTheme.typography.body1.copy(
                            color = if (enabled) AppColors.TextPrimary else AppColors.TextSecondary,
                        ),
                    )
                    if (enabled) {
                        Icon(
                            imageVector = Icons.Outlined.ArrowDropDown,
                            contentDescription = null,
                            modifier = Modifier.padding(start = 0.dp, end = 8.dp),
                            tint = AppColors.IconTint,
                        )
                    }
                }
            }
            // When disabled, the menu is left out of composition entirely, so nothing opens even
            // if the flag is true.
            if (enabled) {
                ExposedDropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier.exposedDropdownSize(matchTextFieldWidth = true),
                ) {
                    // An empty list yields an open menu with no items. With options [9:00, 9:30],
                    // tapping the second item closes the menu and reports options[1], which is
                    // 9:30.
                    options.forEachIndexed { index, timeOption ->
                        DropdownMenuItem(
                            onClick = {
                                expanded.value = false
                                onTimeSelected(options[index])
                            },
                        ) {
                            Text(
                                text = DateFormats.localizedTimeFormat.format(timeOption),
                                style =
                                    MaterialTheme.typography.body1.copy(
                                        color = AppColors.TextPrimary,
                                    ),
                            )
                        }
                    }
                }
            }
        }
    }
}
