/*
 * Renders one row of the booking user list inside a lazy list. It highlights the row, draws a
 * divider under it and makes it tappable when the user may be booked. Taps go through
 * SelectUserAction, which gets the shared focusState flag and the onUserSelected callback. For a
 * guest row, while focusState is true, the row also shows a first-name and last-name form. The
 * form is prefilled from selectedUserName, is validated on every recomposition and hands the name
 * to onUserSelected from either the keyboard Done action or the Add button.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.feature.book.appointment.presentation.UserRow
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState

import app.compose.buttons.BrandButton

import theme.AppColors

import com.weldaza.yogasenses.R

@Composable
fun LazyItemScope.renderUserItem(
    selectedUserName: String?,
    onUserSelected: (ClassBookingUserSelected) -> Unit,
    userList: List<UserIdentityState>,
    focusState: MutableState<Boolean>,
    index: Int,
    user: UserIdentityState
) {
    // A guest row is highlighted as soon as any name has been chosen, even when its own isSelected
    // is false.
    val backgroundColor =
        if ((user.isGuest && selectedUserName != null) || user.isSelected)
            AppColors.selectedItemBackground()
        else MaterialTheme.colors.surface
    // A user is selectable unless they have no profile or miss a prerequisite
    val isUserEnabled = user.hasProfile != false && user.isMissingPrerequisite != true
    // Clip comes before background so the highlight fills the rounded 6 dp shape; with enabled
    // false the row is still drawn but ignores taps.
    val boxModifier = Modifier
        .fillMaxWidth()
        .clip(shape = RoundedCornerShape(6.dp))
        .background(backgroundColor)
        .clickable(enabled = isUserEnabled, onClick = SelectUserAction(user, onUserSelected, focusState)::selectUser)
    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.TopStart
    ) {
        UserRow(displayName = user.fullName, user = user)
        // Skips the divider under a selected row and under the last row: with three users
        // lastIndex is 2, so only rows 0 and 1 get one.
        if (!user.isSelected && index < userList.lastIndex) {
            ListItemDivider(modifier = Modifier.align(Alignment.BottomEnd))
        }
    }
    if (user.isGuest) {
        // The form exists only while focusState is true; when it turns false, its remembered field
        // state leaves composition and is rebuilt the next time the form opens.
        if (focusState.value) {
            val focusRequester = remember { FocusRequester() }
            val focusManager = LocalFocusManager.current
            val nameSplit = selectedUserName?.split(" ")
            // remember without keys reads selectedUserName only when the form first enters
            // composition, so a later change to it does not overwrite what was typed; "Ann Lee"
            // splits into "Ann" and "Lee".
            val firstName = remember { mutableStateOf(nameSplit?.get(0).orEmpty()) }
            val lastName = remember { mutableStateOf(nameSplit?.get(1).orEmpty()) }
            // Accepts one or more ASCII letters, digits, hyphens, apostrophes or spaces, so
            // "O'Neil-Smith" passes and "Zoë" fails.
            val regex = Regex("^[A-Za-z0-9\\-' ]+$")
            val specialCharacterText = stringResource(R.string.input_field_special_characters_error)
            val firstNameError = remember { mutableStateOf(false) }
            val isValidFirstName = regex.matches(firstName.value)
            val hasFirstName = firstName.value.isNotEmpty()
            // Recomputed on every recomposition; an empty field is not flagged as an error, but it
            // still keeps the Add button disabled below.
            firstNameError.value = hasFirstName && !isValidFirstName

            FullNameTextField(
                text = firstName.value,
                label = stringResource(R.string.create_account_label_first_name),
                onTextChange = FirstNameChangeListener(firstName)::onValueChange,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(onAny = FocusNextAction(focusManager)::moveFocusNext),
                modifier = Modifier
                    .focusRequester(focusRequester),
                isError = firstNameError.value,
                supportingText = specialCharacterText
            )

            val lastNameError = remember { mutableStateOf(false) }
            val isValidLastName = regex.matches(lastName.value)
            val hasLastName = lastName.value.isNotEmpty()
            lastNameError.value = hasLastName && !isValidLastName

            // Done on the last-name keyboard submits through SubmitFullNameAction, a second path
            // beside the Add button's ConfirmFullNameAction; both receive the same user and name
            // states.
            FullNameTextField(
                text = lastName.value,
                label = stringResource(R.string.create_account_label_last_name),
                onTextChange = LastNameChangeListener(lastName)::onValueChange,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = SubmitFullNameAction(onUserSelected, user, firstName, lastName)::submit),
                modifier = Modifier
                    .padding(bottom = 16.dp),
                isError = lastNameError.value,
                supportingText = specialCharacterText
            )

            // Placed after both fields, so the requester is already bound to the first-name
            // field's modifier when the effect receives it.
            FocusRequestEffect(focusRequester)

            // Both fields must be non-empty and match the pattern, so "Ann" with an empty last
            // name keeps the button disabled.
            val isEnabled = firstName.value.isNotEmpty() &&
                    isValidFirstName &&
                    lastName.value.isNotEmpty() &&
                    isValidLastName

            // The submitted name joins the two trimmed fields with one space, so "Ann" and "Lee"
            // become "Ann Lee", the form split back apart on open.
            BrandButton(
                onClick = ConfirmFullNameAction(onUserSelected, user, firstName, lastName)::submit,
                modifier = Modifier.fillMaxWidth(),
                enabled = isEnabled
            ) {
                Text(text = stringResource(R.string.add))
            }
        }
    }
}
