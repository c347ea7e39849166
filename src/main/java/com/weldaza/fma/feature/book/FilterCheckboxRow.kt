package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One filter option: its title and a checkbox; tapping the row or the box toggles it. The box shows
 * its own state, starting at [isChecked] (the caller's list does not recompose the row).
 */
@Composable
fun FilterCheckboxRow(
    title: String,
    isChecked: Boolean,
    onCheckboxToggled: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var checked by remember { mutableStateOf(isChecked) }
    val toggle = {
        checked = !checked
        onCheckboxToggled()
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = toggle)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.body1)
        Checkbox(checked = checked, onCheckedChange = { toggle() })
    }
}
