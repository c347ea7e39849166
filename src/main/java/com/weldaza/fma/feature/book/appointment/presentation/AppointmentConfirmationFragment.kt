/*
 * Shows a Compose confirmation screen for the appointment held in the activity-scoped
 * PendingAppointmentViewModel. onCreateView builds a ComposeView whose content nests
 * ConfirmationContent, then ScaffoldContent, which puts the toolbar in the top bar and the summary
 * in the body. The ComposeView and fragment are passed down so the toolbar action can reach the
 * NavController and activity. The summary turns pendingService into an appointment request,
 * derives the date and time strings from it, and wraps them with header and totals data for
 * AppointmentConfirmationView.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import app.cart.state.CheckoutViewData
import com.weldaza.fma.feature.book.AppointmentConfirmationToolbar
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.PendingAppointmentViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.toAppointmentRequest
import com.weldaza.fma.views.fragments.BaseFragment
import app.appointment.view.AppointmentConfirmationCartViewData
import app.date.DateFormatUtil
import app.date.DateFormats
import theme.AppBarHost
import navigation.BackNavigator.navigateBack
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AppointmentConfirmationFragment : BaseFragment() {

    /**
     * Koin's sharedViewModel resolves the host activity's instance, so this reads pending data
     * stored there rather than starting from an empty model.
     */
    private val pendingAppointmentViewModel by sharedViewModel<PendingAppointmentViewModel>()

    @Composable
    private fun ConfirmationContent(view: ComposeView, fragment: AppointmentConfirmationFragment) {
        AppBarHost {
            ScaffoldContent(view, fragment)
        }
    }

    @Composable
    private fun ScaffoldContent(view: ComposeView, fragment: AppointmentConfirmationFragment) {
        AppointmentConfirmationLayout(
            state = rememberScaffoldState(),
            topBar = {
                ActionButton(view, fragment)
            },
            content = { paddingValues ->
                SummaryContent(fragment, paddingValues)
            }
        )
    }

    @Composable
    private fun ActionButton(view: ComposeView, fragment: AppointmentConfirmationFragment) {
        AppointmentConfirmationToolbar {
            openNextScreen(view, fragment)
        }
    }

    /**
     * Runs from the toolbar callback; findNavController on the view needs the ComposeView to be
     * attached inside a navigation host, which holds once it is on screen.
     */
    private fun openNextScreen(view: ComposeView, fragment: AppointmentConfirmationFragment) {
        navigateBack(view.findNavController(), fragment.requireActivity())
    }

    @Composable
    private fun SummaryContent(fragment: AppointmentConfirmationFragment, paddingValues: PaddingValues) {
        // When pendingService is null the whole block is skipped and the screen body stays empty.
        fragment.pendingAppointmentViewModel.pendingService?.let { tempAppointmentData ->
            val appointment = tempAppointmentData.toAppointmentRequest()

            // Duration is treated as minutes: a 10:00 start with duration 45 gives an end of
            // 10:45.
            val appointmentEndDateTime = appointment.selectedStartTime
                .plusMinutes(appointment.duration.toLong())
            // Formats the start-to-end range in the appointment's own time zone; a null result
            // becomes an empty string so the header can still be built.
            val appointmentTime = DateFormatUtil.formatDateTimeRangeWith(
                appointment.selectedStartTime,
                appointmentEndDateTime,
                appointment.timeZoneId
            ) ?: ""

            val user = tempAppointmentData.user

            // Only the start's date is formatted here, with no time zone passed; null also falls
            // back to an empty string.
            val appointmentDate = DateFormatUtil.formatLocalDateTimeDate(
                appointment.selectedStartTime,
                DateFormats.weekdayMonthDayFormat
            ) ?: ""


            val headerViewData = CheckoutViewData.HeaderViewData(
                type = CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType,
                date = appointmentDate,
                time = appointmentTime,
                locationName = "Test Location",
                staffName = "Test Staff"
            )

            val totalsViewData = CheckoutViewData.TotalDueViewData(
                todaysTotal = "$0.00",
                subTotal = "$0.00"
            )

            val cartViewData = AppointmentConfirmationCartViewData(headerViewData, totalsViewData)
            // The user from the pending data is passed as state, and taps on the view are ignored.
            AppointmentConfirmationView(
                cartViewData = cartViewData,
                serviceData = appointment,
                state = user,
                onClick = { doNothing() }
            )
        }
    }

    private fun doNothing() {
        // DO NOTHING
    }

    @SuppressLint("UnrememberedMutableState")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return requireContext().let { context ->

            val fragment = this

            val composeView = ComposeView(context)
            // Disposes the composition when the view tree's lifecycle owner is destroyed, not
            // merely when the view is detached.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                ConfirmationContent(composeView, fragment)
            }
            composeView
        }
    }
}
