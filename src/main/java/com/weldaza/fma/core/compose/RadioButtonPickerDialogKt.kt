/*
 * Shows a dialog for choosing one staff name from a list of radio rows. The dialog keeps the
 * current choice in a remembered state object, which starts from state.selectedStaff. That object
 * is passed down through OptionsList and buildOptions to each OptionItem. A tap on a row updates
 * the choice and reports the name to onItemSelected right away. Back, a tap outside and the cancel
 * button all call onDismiss and then state.reset().
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import theme.AppColors

@Composable
fun RadioButtonPickerDialog(
    title: String,
    state: StaffPickerState,
    onItemSelected: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember runs this initializer only on the first composition, so a later change to
    // state.selectedStaff does not reach this value while the dialog stays shown.
    val selectedOption = remember { mutableStateOf(state.selectedStaff) }
    // The confirmButton slot holds only the cancel button, because each pick is reported as it is
    // tapped rather than on confirm.
    AlertDialog(
        onDismissRequest = {
            onDialogDismissed(onDismiss, state)
        },
        confirmButton = {
            DismissButton(onDismiss, state)
        },
        modifier = modifier.fillMaxWidth(),
        title = {
            DialogTitle(title = title)
        },
        text = {
            OptionsList(state, onItemSelected, selectedOption)
        },
        containerColor = MaterialTheme.colors.surface
    )
}

private fun onDialogDismissed(
    onDismiss: () -> Unit,
    staffPickerState: StaffPickerState
) {
    // onDismiss runs before reset(), so the dismiss callback still sees the picker state as it was
    // before the reset.
    onDismiss()
    staffPickerState.reset()
}

@Composable
private fun DismissButton(
    onDismiss: () -> Unit,
    staffPickerState: StaffPickerState
) {
    TextButton(
        onClick = { onDismissButtonClicked(onDismiss, staffPickerState) },
        content = { Text(text = stringResource(android.R.string.cancel)) }
    )
}

private fun onDismissButtonClicked(
    onDismiss: () -> Unit,
    staffPickerState: StaffPickerState
) {
    onDismiss()
    staffPickerState.reset()
}

@Composable
private fun DialogTitle(title: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.h6.copy(color = MaterialTheme.colors.onSurface)
    )
}

@Composable
private fun OptionsList(
    staffPickerState: StaffPickerState,
    onItemSelected: (String) -> Unit,
    selectedOption: MutableState<String?>
) {
    LazyColumn {
        buildOptions(staffPickerState, selectedOption, onItemSelected)
    }
}

private fun LazyListScope.buildOptions(
    staffPickerState: StaffPickerState,
    selectedOption: MutableState<String?>,
    onItemSelected: (String) -> Unit
) {
    val items = staffPickerState.staffNames
    // Rows are built by index over staffNames; a null entry keeps its index but produces no row.
    items(items.size) { index ->
        OptionItem(items, selectedOption, onItemSelected, index)
    }
}

@Composable
private fun OptionItem(
    items: List<String?>,
    selectedOption: MutableState<String?>,
    onItemSelected: (String) -> Unit,
    index: Int
) {
    val item = items[index]
    if (item != null) {
        RadioListItem(
            title = item,
            selected = items[index] == selectedOption.value,
            onSelectedChanged = {
                // The toggled flag is ignored; the tapped entry becomes the selection
                selectedOption.value = items[index]
                onItemSelected(selectedOption.value.orEmpty())
            }
        )
    }
}

@Composable
fun RadioListItem(
    title: String,
    selected: Boolean,
    onSelectedChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // The selected argument only seeds this flag on the first composition; after that the button
    // shows checkedState, and only this row's own taps change it.
    val checkedState = remember { mutableStateOf(selected) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // A tap on the row and a tap on the button both flip the flag and report the new
                // value. From false, a tap reports true and a second tap reports false.
                checkedState.value = !checkedState.value
                onSelectedChanged(checkedState.value)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        RadioButton(
            selected = checkedState.value,
            onClick = {
                checkedState.value = !checkedState.value
                onSelectedChanged(checkedState.value)
            },
            enabled = enabled,
            colors = RadioButtonDefaults.colors(
                selectedColor = AppColors.accent(),
                unselectedColor = AppColors.accent(),
                disabledColor = AppColors.disabled()
            )
        )
        Text(
            text = title,
            style = MaterialTheme.typography.body2.copy(
                color = if (enabled) MaterialTheme.colors.onSurface else AppColors.disabled()
            )
        )
    }
}
