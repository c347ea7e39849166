package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.profile.AllowCreateSubscriberClientProfileResult
import com.weldaza.fma.feature.navigation.navigateToCompleteProfileCall
import com.weldaza.fma.feature.navigation.showConfirmDialog
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.yogasenses.R

@Composable
fun AppointmentDetailLayout(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackBarMessage: MutableState<String?> = mutableStateOf(null),
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {},
) {
    // Keyed on the state holder, not its value, so this runs once per holder and does not rerun
    // when only the value changes.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = topBar
    ) { paddingValues: PaddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            content(paddingValues)
            // Declared after the content so the snackbar draws on top of it, pinned to the bottom
            // of the box.
            SnackbarHost(
                modifier = Modifier.align(Alignment.BottomCenter),
                hostState = scaffoldState.snackbarHostState
            )
        }

        // Show a pending message once, then clear it
        LaunchedEffect(snackBarMessage) {
            snackBarMessage.value?.let {
                scaffoldState.snackbarHostState.showSnackbar(it)
                // showSnackbar suspends until the snackbar is dismissed, so the message is cleared
                // only after it was shown. Clearing it stops a later launch from showing it again.
                snackBarMessage.value = null
            }
        }
    }
}

fun showCartValidationError(
    fragment: Fragment,
    areAllTheSame: Boolean,
) {
    // Only an OK button is given, with no second button and no key. The message depends on whether
    // all contracts are the same.
    showConfirmDialog(
        fragment,
        fragment.getString(R.string.unable_to_continue_error_title),
        fragment.getString(
            if (areAllTheSame) { R.string.number_of_contracts_all_the_same_cart_validation_error }
            else { R.string.number_of_contracts_cart_validation_error }
        ),
        fragment.getString(R.string.ok_button),
        null,
        null,
    )
}

fun showBillingInfoMissingDialog(fragment: Fragment) {
    showConfirmDialog(
        fragment,
        fragment.getString(R.string.profile_missing_billing_info_title),
        fragment.getString(R.string.profile_missing_billing_info),
        fragment.getString(R.string.profile_missing_billing_info_button),
        fragment.getString(R.string.not_now),
        "update.billing.info",
    )
}

fun showCompleteProfileDialog(canCreateProfile: AllowCreateSubscriberClientProfileResult, fragment: Fragment) {
    // If profile creation is allowed, the user is asked to fill the missing fields. Otherwise the
    // call screen is opened with both the raw and the display number, for a booking.
    if (canCreateProfile.allowCreateSubscriberClientProfile) {
        showConfirmDialog(
            fragment,
            fragment.getString(R.string.profile_missing_required_fields_title),
            fragment.getString(R.string.profile_missing_required_fields),
            fragment.getString(R.string.profile_missing_required_fields_button),
            fragment.getString(R.string.not_now),
            "update.profile",
        )
    } else {
        navigateToCompleteProfileCall(
            fragment,
            canCreateProfile.rawNumber,
            canCreateProfile.displayNumber,
            CallToCompleteProfileFragment.Action.BOOK,
        )
    }
}
