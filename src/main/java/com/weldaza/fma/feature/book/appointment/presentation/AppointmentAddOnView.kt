/*
 * Renders a surface-colored card that invites the user to customize a service, with an optional
 * round phone button and a horizontally scrolling row of read-only add-on chips.
 * AppointmentAddOnsView decides the header wording from whether a usable phone number was given,
 * then hands the add-on list to a LazyRow built by addOnItems and AddOnItem. AddOnView wraps each
 * name in a disabled Material chip, and AddOnChipLabel keeps that name to one ellipsized line.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.appointment.view.AddOnViewData

import com.weldaza.yogasenses.R

import theme.AppColors

@Composable
fun AppointmentAddOnsView(
    listOfAddOns: List<AddOnViewData>,
    modifier: Modifier = Modifier,
    phoneNumber: String? = null,
    onPhoneClick: (() -> Unit)? = null,
) {
    // True only when phoneNumber is neither null nor empty, so both cases select the contact
    // wording and hide the phone button.
    val hasPhoneNumber = with(phoneNumber) { !isNullOrEmpty() }
    Box(
        modifier = modifier
            .background(color = MaterialTheme.colors.surface)
            .fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier.padding(vertical = 24.dp),
        ) {
            Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = when {
                            // The header switches between call and contact wording on the number
                            // alone, whether or not a click handler was supplied.
                            hasPhoneNumber -> stringResource(R.string.call_us_to_customize_your_service)
                            else -> stringResource(R.string.contact_us_to_customize_your_service)
                        },
                        style = MaterialTheme.typography.body1.copy(
                            color = MaterialTheme.colors.onSurface,
                        ),
                    )
                    Text(
                        text = stringResource(R.string.explore_these_popular_add_ons),
                        style = MaterialTheme.typography.caption.copy(
                            color = AppColors.captionText(),
                        ),
                    )
                }
                // The button needs both a number and a callback, so a number passed without
                // onPhoneClick still shows the call wording but no button.
                if (hasPhoneNumber && onPhoneClick != null) {
                    Box(
                        modifier = Modifier
                            .clickable { onPhoneClick() }
                            .background(color = AppColors.chipBackground(), shape = CircleShape),
                    ) {
                        Icon(
                            modifier = Modifier.padding(8.dp),
                            imageVector = Icons.Rounded.Phone,
                            contentDescription = stringResource(
                                R.string.contact_title_phone, phoneNumber ?: ""
                            ),
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.size(13.dp))
            // No contentPadding is set here; the edge and gap spacing comes from spacers that
            // AddOnItem emits.
            LazyRow {
                addOnItems(listOfAddOns)
            }
        }
    }
}

private fun LazyListScope.addOnItems(addOns: List<AddOnViewData>) {
    // Items are addressed by position, and each one receives the whole list so it can tell whether
    // it is first or last.
    items(addOns.size) { index ->
        AddOnItem(addOns, index)
    }
}

@Composable
private fun LazyItemScope.AddOnItem(addOns: List<AddOnViewData>, index: Int) {
    // For three add-ons this emits 16dp, chip, 8dp, then chip, 8dp, then chip, 16dp. A single
    // add-on is both index 0 and lastIndex, so it gets a 16dp spacer before and after.
    if (index == 0) {
        Spacer(modifier = Modifier.size(16.dp))
    }
    // The index comes from items(addOns.size), so it always lies within the list.
    AddOnView(addOns[index].name)
    Spacer(modifier = Modifier.size(if (index == addOns.lastIndex) 16.dp else 8.dp))
}

/**
 * The opt-in is needed because the Material Chip used below is marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AddOnView(
    name: String,
    modifier: Modifier = Modifier,
) {
    // Display-only chip: disabled, with disabled colors matching the enabled ones
    Chip(
        onClick = ::doNothing,
        modifier = modifier,
        enabled = false,
        colors = ChipDefaults.chipColors(
            backgroundColor = AppColors.chipBackground(),
            contentColor = MaterialTheme.colors.onSurface,
            leadingIconContentColor = MaterialTheme.colors.onSurface,
            disabledBackgroundColor = AppColors.chipBackground(),
            disabledContentColor = MaterialTheme.colors.onSurface,
            disabledLeadingIconContentColor = MaterialTheme.colors.onSurface,
        ),
        content = {
            AddOnChipLabel(name)
        },
    )
}

/**
 * Passed by reference only because Chip requires an onClick; the chip is disabled, so it is not
 * called.
 */
private fun doNothing() {
    // no-op
}

@Composable
private fun RowScope.AddOnChipLabel(name: String) {
    // The label is capped at 288dp wide and one line, ending in an ellipsis, with body1 shrunk to
    // 13sp.
    Text(
        text = name,
        modifier = Modifier.sizeIn(
            maxWidth = 288.dp,
        ),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.body1.copy(
            fontSize = 13.sp,
        ),
    )
}
