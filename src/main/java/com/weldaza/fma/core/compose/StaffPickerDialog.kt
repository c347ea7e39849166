/*
 * Shows a dialog where the user ticks staff members and confirms a filter. The starting choice
 * comes from StaffFilterState, where an empty selection means every staff member. The dialog keeps
 * one Boolean per staff index in a remembered list, plus a separate "all staff" flag. Each row
 * holds its own checked flag, seeded once, so the whole row block is rebuilt whenever the "all
 * staff" flag flips. Confirming turns the flags back into entities, and every path that closes the
 * dialog calls onDismiss and then state.reset.
 */
package com.weldaza.fma.core.compose

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import extensions.fullName
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.yogasenses.R
import theme.AppColors

@Composable
fun StaffPickerDialog(
    modifier: Modifier = Modifier,
    state: StaffFilterState,
    onStaffSelected: (List<StaffEntity>) -> Unit,
    onDismiss: () -> Unit = {}
) {
    val context = LocalContext.current
    // An empty selection in the state stands for "all staff", so in that case every row starts
    // ticked.
    val isAllSelected = state.selected.isEmpty()
    val selectAll = remember {
        mutableStateOf(isAllSelected)
    }
    // The flags are remembered, so the rows ticked here survive a recomposition.
    val selectedStaffItems = remember {
        // Flags are indexed like state.staff: with staff [A, B, C] and selected [B], this gives
        // [false, true, false].
        List(state.staff.size) {
            isAllSelected || state.selected.contains(state.staff[it])
        }.toMutableList()
    }
    AlertDialog(onDismissRequest = {
        onDismiss.invoke()
        state.reset()
    }, confirmButton = {
        TextButton(onClick = {
            val selectedStaff = mutableListOf<StaffEntity>()
            selectedStaffItems.forEachIndexed { index, isChecked ->
                if (isChecked) {
                    selectedStaff.add(state.staff[index])
                }
            }
            if (selectedStaff.isEmpty()) {
                // With nothing ticked, the dialog stays open and neither callback runs.
                Toast.makeText(context, R.string.please_select_item, Toast.LENGTH_SHORT)
                    .show()
            } else {
                // Ticking every row by hand is reported the same way as "all staff", as an empty
                // list, which matches what an empty state.selected means. For example, 3 of 3 rows
                // ticked gives listOf().
                if (selectedStaff.size == state.staff.size) {
                    onStaffSelected.invoke(listOf())
                } else {
                    onStaffSelected.invoke(selectedStaff)
                }
                onDismiss.invoke()
                state.reset()
            }
        }, content = StaffPickerDialogComposables.okButtonLambda)
    }, modifier = modifier.fillMaxWidth(), dismissButton = {
        TextButton(onClick = {
            onDismiss.invoke()
            state.reset()
        }, content = StaffPickerDialogComposables.cancelButtonLambda)

    }, title = StaffPickerDialogComposables.selectStaffTitleLambda, text = {
        // Rebuild the rows whenever "all staff" is toggled so each row picks up its new checked state.
        key(selectAll.value) {
            Column {
                StaffPickerListItem(
                    stringResource(R.string.all_staff),
                    selectAll.value
                ) {
                    // Flipping the flag changes the key above, so every row is recreated and reads
                    // the value just copied into selectedStaffItems.
                    selectAll.value = !selectAll.value
                    selectedStaffItems.replaceAll {
                        selectAll.value
                    }
                }
                LazyColumn(content = {
                    items(
                        state.staff.size
                    ) {
                        StaffPickerListItem(
                            state.staff[it].fullName(),
                            selectedStaffItems[it]
                        ) {
                            // Unticking one row while "all staff" is on clears that flag, which
                            // also rebuilds the rows; the other rows still hold true in the list
                            // and so stay ticked.
                            if (selectAll.value) {
                                selectAll.value = false
                            }
                            // selectedStaffItems is a plain list rather than snapshot state, so
                            // this write alone does not recompose; the row shows the change
                            // through its own checkedState.
                            selectedStaffItems[it] = !selectedStaffItems[it]
                        }
                    }
                })
            }
        }
    },  containerColor = MaterialTheme.colors.surface)
}

@Composable
private fun StaffPickerListItem(
    text: String,
    checked: Boolean,
    onClick: () -> Unit,

    ) {
    // Seeded only on first composition, so later changes to checked are ignored until the caller's
    // key forces a new instance.
    val checkedState = remember {
        mutableStateOf(checked)
    }
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable {
            // The row click and the checkbox both update the local flag before notifying the
            // caller, so tapping the label toggles the same way as tapping the box.
            checkedState.value = !checkedState.value
            onClick.invoke()
        }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = text,
                modifier = Modifier.align(Alignment.CenterStart)
            )
            Checkbox(
                checked = checkedState.value,
                onCheckedChange = {
                    checkedState.value = it
                    onClick.invoke()
                },
                modifier = Modifier.align(Alignment.CenterEnd),
                colors = CheckboxDefaults.colors(
                    checkedColor = AppColors.checkboxColor(),
                    uncheckedColor = AppColors.checkboxColor(),
                    checkmarkColor = AppColors.checkmarkColor(),
                    disabledColor = AppColors.disabledColor(),
                    disabledIndeterminateColor = AppColors.disabledColor()
                )
            )
        }

    }
}
