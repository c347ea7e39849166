/*
 * A filter sheet that lists every entry of staffData.fullStaffList with a checkbox and reports the
 * chosen staff to the caller. Checks start from membership in staffData.selectedStaff and are kept
 * in a remembered list whose indices match fullStaffList. Clear unchecks everything and flips
 * clearAllToggle, which rebuilds the list rows so they read the reset values. Apply passes the
 * checked entries to onApply, and Cancel only calls onCancel. The sheet's height grows with the
 * number of staff, up to a cap.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.compose.buttons.BrandButton
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.yogasenses.R
import extensions.fullName
import app.calendar.SheetDragHandle
import app.calendar.ListHeaderView
import theme.AppColors

/**
 * Staff filter view that lets the user pick the staff members to filter by.
 */
@Composable
fun StaffFilterView(
    modifier: Modifier = Modifier,
    staffData: StaffFilterData,
    onCancel: () -> Unit = {},
    onApply: (List<StaffEntity>) -> Unit = {}
) {
    // Only the change of this value matters: it is the key around the LazyColumn, so flipping it
    // throws away the rows and composes them again from stateCheckboxList.
    var clearAllToggle by remember { mutableStateOf(false) }
    // checkbox state is tracked in its own list, separate from staffData
    val stateCheckboxList = remember {
        // Built once on first composition, since remember has no keys. It is a plain MutableList,
        // not snapshot state, so writing to it does not cause recomposition by itself. Membership
        // uses StaffEntity equality through `in`.
        staffData.fullStaffList
            .map { staff ->
                staff in staffData.selectedStaff
            }
            .toMutableList()
    }

    val sizeOfList = staffData.fullStaffList.size
    // More than 7 staff caps the height at 75% of the space. Fewer use 0.27 plus 0.06 per entry: 3
    // staff give 0.45 and 7 give 0.69, so moving to 8 steps up to the 0.75 cap.
    val listSizeModifier = if (sizeOfList > 7) {
        Modifier.fillMaxHeight(.75f)
    } else {
        Modifier.fillMaxHeight(.27f + (.06f * sizeOfList))
    }


    // dialog starts here, all the components should make up this box
    Box(
        modifier
            .fillMaxWidth()
            .then(listSizeModifier), // we dynamically set this based on the listSizeModifier to add space based on the size of the list
        contentAlignment = Alignment.TopStart
    ) {
        // The column takes only its content height. The weighted staff box below it gets whatever
        // height the outer Box leaves after the header and footer rows.
        Column(
            modifier = Modifier.wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SheetDragHandle(Modifier.align(Alignment.CenterHorizontally))

            // first row of menu header
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val titleStyle = MaterialTheme.typography.h6

                Text(
                    text = stringResource(id = R.string.menu_filter),
                    style = titleStyle.copy(
                        color = MaterialTheme.colors.onSurface,
                        fontWeight = FontWeight(590),
                    ),
                    modifier = Modifier.padding(vertical = 20.dp)
                )

                // Cancel reports nothing about the checkbox changes made in the sheet.
                TextButton(
                    onClick = { onCancel.invoke() },
                    content = { Text(text = stringResource(id = R.string.cancel)) }
                )
            }
            Divider()

            // scrollable list of staff members
            Box(Modifier.fillMaxWidth().weight(1.0f), contentAlignment = Alignment.TopStart) {
                Column {
                    ListHeaderView(
                        Modifier.padding(16.dp),
                        stringResource(id = R.string.staff),
                    )
                    // Re-keying on clearAllToggle is how the rows see Clear. The list they read is
                    // not observable, so without the key they would keep showing their old checks.
                    key(clearAllToggle) {
                        LazyColumn {
                            // Row index is used for both fullStaffList and stateCheckboxList, so
                            // the two must stay the same length and order.
                            items(staffData.fullStaffList.size) { index ->
                                val staffName = staffData.fullStaffList[index].fullName()

                                // The toggle flips the stored value at this index, which is what
                                // Apply later reads.
                                FilterCheckboxRow(
                                    title = staffName,
                                    isChecked = stateCheckboxList[index],
                                    onCheckboxToggled = { stateCheckboxList[index] = !stateCheckboxList[index] }
                                )
                                // Only the last row gets the 16dp spacer, giving the list bottom
                                // padding without spacing between rows.
                                if (index == staffData.fullStaffList.size - 1) {
                                    // last staff item has extra padding below it
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                            }
                        }
                    }
                }

                // Uses the same threshold of 7 as the height rule, so the fade shows only when the
                // list is capped. It runs from transparent to the surface color at the bottom edge
                // to hint that more rows lie below.
                if (sizeOfList > 7) {
                    // below lazy column, there's a view on top of the list to indicate it's scrollable
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .background(brush = Brush.verticalGradient(listOf(Color.Transparent, MaterialTheme.colors.surface)))
                            .align(Alignment.BottomCenter)
                    )
                }
            }

            Divider()
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                // Clear resets every entry to false and re-keys the list so the rows redraw
                // unchecked. It does not call onApply, so nothing changes for the caller until
                // Apply is pressed.
                TextButton(
                    onClick = {
                        clearAllToggle = !clearAllToggle
                        stateCheckboxList.replaceAll { false }
                    },
                    modifier = Modifier.border(
                        BorderStroke(1.dp, AppColors.outlineColor()),
                        shape = RoundedCornerShape(8.dp)
                    ).background(MaterialTheme.colors.surface).weight(1f),
                    content = { Text(text = stringResource(id = R.string.clear_filters)) }
                )

                // Apply collects the checked staff in fullStaffList order. The list passed on is
                // empty when no box is checked.
                BrandButton(
                    onClick = {
                        val selectedStaffList = mutableListOf<StaffEntity>()
                        for (i in 0 until staffData.fullStaffList.size) {
                            // The index i picks the same position in both lists, keeping each
                            // check tied to its staff entry.
                            if (stateCheckboxList[i]) {
                                selectedStaffList.add(staffData.fullStaffList[i])
                            }
                        }
                        onApply.invoke(selectedStaffList)
                    },
                    modifier = Modifier.weight(1f).padding(start = 12.dp),
                    content = { Text(text = stringResource(id = R.string.apply)) }
                )
            }
        }
    }
}
