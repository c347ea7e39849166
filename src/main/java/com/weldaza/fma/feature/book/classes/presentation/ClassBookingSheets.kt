package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.book.presentation.viewmodel.UserBookingOptions
import com.weldaza.yogasenses.R

/** A sheet with an optional line of text and one action button. */
@Composable
private fun ActionSheet(text: String?, actionLabel: String, onAction: () -> Unit) =
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        text?.let { Text(it, Modifier.padding(bottom = 8.dp)) }
        Button(onAction, Modifier.fillMaxWidth()) { Text(actionLabel) }
    }

/** The booking options of the selected user: who books, then book or dismiss. */
@Composable
fun BookingOptionsBottomSheet(
    options: UserBookingOptions,
    isLoading: Boolean,
    onUserClick: () -> Unit,
    onBookClick: () -> Unit,
    onDismiss: () -> Unit,
) = Column(Modifier.fillMaxWidth().padding(16.dp)) {
    TextButton(onUserClick) { Text(options.user.fullName) }
    Button(onBookClick, Modifier.fillMaxWidth(), enabled = !isLoading) { Text(stringResource(R.string.book_class)) }
    TextButton(onDismiss) { Text(stringResource(R.string.dismiss)) }
}

/** The studio must complete the profile: call it. */
@Composable
fun CallStudioBottomSheet(onCallClick: () -> Unit) =
    ActionSheet(stringResource(R.string.call_to_complete_profile_message_book), stringResource(R.string.call_menu_title), onCallClick)

/** The profile lacks required fields: complete it. */
@Composable
fun CreateProfileBottomSheet(onCreateClick: () -> Unit) =
    ActionSheet(stringResource(R.string.profile_missing_required_fields), stringResource(R.string.profile_missing_required_fields_button), onCreateClick)

/** A guest must sign in to book. */
@Composable
fun SignInBottomSheet(onSignInClick: () -> Unit) =
    ActionSheet(null, stringResource(R.string.action_sign_in_to_book), onSignInClick)

/** The class is at another studio than the selected one: switch to it to book. */
@Composable
fun SwitchToBookBottomSheet(locationName: String?, onSwitchClick: () -> Unit) =
    ActionSheet(locationName, stringResource(R.string.switch_studio), onSwitchClick)
