/*
 * Compose bottom-sheet contents for booking an appointment: a user picker, a note editor and a
 * service confirmation sheet, plus the shared user row the picker draws. UserSelectionBottomSheet
 * renders each UserIdentityState through UserRow and reports taps by user id, while selection
 * highlighting comes from the state passed in. AddNoteBottomSheet edits a local copy of the note
 * and returns it through onSave. ServiceSelectionBottomSheet reads its view data and selected user
 * from State objects on each recomposition and shows title, duration, price, description, an
 * optional user row and a confirm button. The sheets share no state with each other; each keeps
 * only its own remembered values.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.appointment.view.PricingOptionState.Available
import app.appointment.view.PricingOptionState.PricingOptionStateLoading
import app.appointment.view.PricingOptionState.PricingOptionStateUnavailable
import app.appointment.view.ServiceSelectionBottomSheetViewData

import app.calendar.SheetDragHandle
import app.compose.buttons.BrandButton

import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.core.compose.AvatarSource.UserAvatarData
import com.weldaza.fma.core.compose.ShimmerBox
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.book.ServiceItemRow
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState

import com.weldaza.yogasenses.R

import theme.AppColors

/**
 * Draws one user with avatar, name and an optional status caption; the same ineligibility test
 * drives avatar, name and caption colours so they stay consistent. A null flag never makes the row
 * muted, because the checks compare against false and true explicitly.
 */
@Composable
fun UserRow(
    displayName: String,
    user: UserIdentityState,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier
        .padding(16.dp)
        .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Users without a profile or with missing prerequisites are shown muted
        val isIneligible = user.hasProfile == false || user.isMissingPrerequisite == true

        Avatar(
            type = UserAvatarData(
                initials = user.initials,
                imageModel = user.profileImageUrl,
                size = 32.dp,
                backgroundColor = when {
                    // Ineligibility is tested first, so a user with no profile and empty initials
                    // gets the unavailable colours, not the empty ones.
                    isIneligible -> AppColors.unavailableBackground()
                    user.initials.isEmpty() -> AppColors.emptyBackground()
                    else -> MaterialTheme.colors.primary
                },
                textColor = when {
                    isIneligible -> AppColors.mutedText()
                    user.initials.isEmpty() -> AppColors.emptyText()
                    else -> MaterialTheme.colors.onPrimary
                },
            )
        )
        // Weight 1f gives the name all width left after the avatar and caption, so a long name is
        // ellipsized instead of pushing the caption off the row.
        Text(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(
                    weight = 1f,
                ),
            text = displayName,
            style = MaterialTheme.typography.body1.copy(
                color = if (isIneligible) AppColors.mutedText() else AppColors.primaryText()
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // At most one caption is shown, picked in this order: no profile, then incomplete profile,
        // then missing prerequisite. An incomplete profile gets a caption but does not mute the
        // row, since it is not part of isIneligible.
        val returningMessage = when {
            user.hasProfile == false -> stringResource(R.string.user_no_profile_found)
            user.hasIncompleteProfile == true -> stringResource(R.string.user_incomplete_profile)
            user.isMissingPrerequisite == true -> stringResource(R.string.user_requires_prerequisites)
            else -> null
        }
        // The spacer is added only together with a caption, so rows without one keep the name
        // flush to the end.
        if (returningMessage != null) {
            Spacer(Modifier.size(16.dp))
            Text(
                text = returningMessage,
                style = MaterialTheme.typography.caption.copy(
                    fontSize = 13.sp,
                    color = AppColors.mutedText(),
                )
            )
        }
    }
}

/**
 * Lists users in a sheet and calls onUserSelected with the tapped user's id. Every row is
 * clickable, including selected and muted ones; the highlight reflects user.isSelected from the
 * caller and is not tracked here.
 */
@Composable
fun UserSelectionBottomSheet(
    users: List<UserIdentityState>,
    onUserSelected: (userId: IdentityUserId) -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SheetDragHandle(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
        )
        Text(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.booking_for_user, ""),
            style = MaterialTheme.typography.h6.copy(
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight(590)
            ),
        )
        // Side and bottom padding sit on the list itself, so rows inside it are inset 16dp from
        // the sheet edges.
        LazyColumn(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        ) {
            itemsIndexed(
                items = users,
            ) { index, user ->
                val rowBackgroundColor =
                    if (user.isSelected) AppColors.selectedBackground() else MaterialTheme.colors.surface
                // The Box lets the divider overlay the row's bottom edge; clip comes before
                // background so the selection highlight gets the rounded corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(color = rowBackgroundColor)
                        .clickable { onUserSelected(user.userId) },
                    contentAlignment = Alignment.TopStart,
                ) {
                    UserRow(
                        displayName = user.fullName,
                        user = user,
                    )
                    // No divider under a selected row or the last row
                    if (!user.isSelected && index < users.size - 1) {
                        // For three unselected users, rows 0 and 1 get a divider and row 2 does
                        // not.
                        ListItemDivider(modifier = Modifier.align(Alignment.BottomEnd))
                    }
                }
            }
        }
    }
}

/**
 * Lets the user type a note and hands the text back through onSave, either from the keyboard Done
 * action or the button.
 */
@Composable
fun AddNoteBottomSheet(
    note: String,
    onSave: (note: String) -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SheetDragHandle(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
        )
        Text(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.appointment_add_a_note),
            style = MaterialTheme.typography.h6.copy(
                color = MaterialTheme.colors.onSurface,
                fontWeight = FontWeight(590)
            ),
        )
        // The parameter only seeds the field; later changes to note do not reset text while this
        // sheet stays composed, and edits are kept locally until onSave.
        var text: String by remember { mutableStateOf(note) }
        val focusRequester = remember { FocusRequester() }
        // Both save paths pass the text exactly as typed, with no trimming or empty check, so a
        // blank note is passed on as is.
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .focusRequester(focusRequester),
            placeholder = {
                Text(text = stringResource(R.string.appointment_add_a_note))
            },
            value = text,
            onValueChange = { text = it },
            minLines = 3,
            maxLines = 3,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = { onSave(text) },
            ),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = AppColors.primaryText(),
                focusedBorderColor = AppColors.inputBorder(),
                unfocusedBorderColor = AppColors.inputBorder(),
                placeholderColor = AppColors.mutedText(),
            ),
            shape = RoundedCornerShape(6.dp),
        )
        // Keyed on Unit, this runs once when the sheet enters composition; the effect runs after
        // the focusRequester modifier is attached, so the field gets focus and the keyboard can
        // open straight away.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
        BrandButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            onClick = { onSave(text) },
            content = {
                Text(
                    text = stringResource(R.string.button_continue),
                    style = MaterialTheme.typography.body1,
                )
            }
        )
        // Bottom gap below the button, matching the 16dp padding used around the other elements.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.size(16.dp))
    }
}

/**
 * Shows a service's details and a confirm button. Taking State objects means the reads happen
 * inside this composable, so it recomposes when the view data or the selected user changes.
 */
@Composable
fun ServiceSelectionBottomSheet(
    viewData: State<ServiceSelectionBottomSheetViewData>,
    selectedUser: State<UserIdentityState?> = mutableStateOf(null),
    showUserDetails: Boolean = false,
    onSelect: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    // Set on the first confirm tap; while true the button shows a spinner and ignores further
    // taps.
    var isConfirming by remember { mutableStateOf(false) }
    // Snapshot of the view data used for the details area; reading .value here subscribes this
    // composable to updates.
    val vd = viewData.value
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SheetDragHandle(
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // weight(1f, fill = false) lets the details area shrink and scroll when content is tall,
        // keeping the user row and button on screen; when content is short it takes only the
        // height it needs.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.padding(bottom = 4.dp),
                text = vd.title,
                style = MaterialTheme.typography.h6.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight(590)
                ),
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Duration shows only if the flag is on and a value exists; the value is both the
                // plural count and the format argument, so 60 selects the form for 60 and inserts
                // 60.
                if (vd.showDuration && vd.duration != null) {
                    Text(
                        text = pluralStringResource(
                            R.plurals.duration_abbrev,
                            vd.duration,
                            vd.duration
                        ),
                        style = MaterialTheme.typography.body1.copy(
                            color = MaterialTheme.colors.onSurface,
                            fontSize = 13.sp,
                        )
                    )
                }
                when (val price = vd.price) {
                    is Available -> {
                        // Same condition as the duration text, so the dot only appears between a
                        // duration and a price and never leads the row.
                        if (vd.showDuration && vd.duration != null) {
                            Text(
                                modifier = Modifier.padding(horizontal = 4.dp),
                                text = stringResource(R.string.dot_divider),
                                style = MaterialTheme.typography.body1.copy(
                                    color = AppColors.mutedText(),
                                    fontSize = 13.sp,
                                )
                            )
                        }
                        Text(
                            text = when (price) {
                                is Available -> {
                                    // Exactly one pricing option shows its price directly; any
                                    // other count, including 0 or 3, wraps the price in the
                                    // "starting at" string.
                                    if (price.numAvailable == 1) {
                                        price.price
                                    } else {
                                        stringResource(
                                            R.string.starting_at,
                                            price.price
                                        )
                                    }
                                }

                                else -> ""
                            },
                            style = MaterialTheme.typography.body1.copy(
                                color = MaterialTheme.colors.onSurface,
                                fontSize = 13.sp,
                            )
                        )
                    }

                    is PricingOptionStateLoading, is PricingOptionStateUnavailable -> {
                        // Both loading and unavailable prices show the same placeholder shimmer in
                        // place of a price.
                        ShimmerBox(
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .width(43.dp)
                                .height(18.dp),
                            shape = RoundedCornerShape(16.dp),
                            color = AppColors.placeholderColor(),
                        )
                    }

                    else -> {}
                }
            }

            // Null or empty descriptions are skipped; otherwise the text is parsed as HTML into an
            // AnnotatedString, so markup in the description is rendered, not shown raw.
            vd.description?.takeIf { it.isNotEmpty() }?.let { description ->
                Text(
                    modifier = Modifier.padding(top = 16.dp),
                    text = AnnotatedString.fromHtml(htmlString = description),
                    style = MaterialTheme.typography.body1.copy(
                        color = AppColors.linkText()
                    )
                )
            }
        }

        // The user row appears only when showUserDetails is true and a user is selected; tapping
        // it calls onSelect.
        selectedUser.value?.takeIf { showUserDetails }?.let { user ->
            Divider(modifier = Modifier.padding(bottom = 8.dp))
            ServiceItemRow(
                modifier = Modifier.padding(bottom = 8.dp),
                displayName = user.firstName,
                initials = user.initials,
                imageUrl = user.profileImageUrl,
                onClick = onSelect,
            )
        }

        // Confirm button; its label depends on price state and whether a user is selected.
        BrandButton(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth(),
            onClick = {
                // Only the first tap confirms
                if (!isConfirming) {
                    // The flag is set before onConfirm runs, so a second tap arriving before the
                    // next recomposition still sees it and is ignored.
                    isConfirming = true
                    onConfirm()
                }
            },
            content = {
                if (isConfirming) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = LocalContentColor.current,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = when {
                            // Label order: an unavailable price shows Continue whatever the user,
                            // then a selected user shows Continue, and only with neither does it
                            // ask the user to sign in to book.
                            viewData.value.price is PricingOptionStateUnavailable -> stringResource(R.string.button_continue)
                            selectedUser.value != null -> stringResource(R.string.button_continue)
                            else -> stringResource(R.string.action_sign_in_to_book)
                        },
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        )
    }
}
