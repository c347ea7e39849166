/*
 * Shows one appointment in Compose and turns its view model's events into dialogs, toasts,
 * navigation and activity launches, so the user can book, cancel, share or add it to a calendar.
 * Compose reads LiveData from the appointment, user and profile view models, and user actions call
 * back into the fragment or the view model. Events from uiStateLive go to handler methods, and
 * some of those start activities through one shared result launcher. A result of RESULT_OK or 555
 * from that launcher runs primaryAction again, so booking resumes after login, payment or a
 * profile edit. Calendar access is asked for in two steps, WRITE_CALENDAR and then READ_CALENDAR,
 * before the add-to-calendar chooser opens.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.fma.core.compose.ErrorDialog
import com.weldaza.fma.core.compose.ErrorDialogState
import com.weldaza.fma.core.compose.DialogType
import com.weldaza.fma.core.compose.TextFieldDialog
import com.weldaza.fma.core.data.remote.model.Contact
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.book.presentation.AppointmentState
import com.weldaza.fma.feature.book.presentation.viewmodel.AppointmentDetailViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.util.showBookingSuccessBottomSheet
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.feature.profile.presentation.RefreshEventType
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.weldaza.fma.util.CalendarHelper
import com.weldaza.fma.util.NavigationActivityHelper
import com.weldaza.fma.util.Permissions
import com.weldaza.fma.util.ReviewAlarmScheduler
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import com.galrelor.domain.VisitCancelStatus
import com.galrelor.gatekeeper.GateKeeper
import com.galrelor.gatekeeper.PermissionEvent
import com.galrelor.gatekeeper.PermissionStatus
import breadcrumbs.CancelEventLabels
import app.analytics.Analytics
import app.analytics.trackInteraction
import app.analytics.trackScreenLoad
import app.analytics.trackScreenView
import app.credentials.CredentialsManager
import app.datetime.toJavaDate
import theme.AppBarHost
import app.ui.util.createAppointmentShareIntent
import navigation.BackNavigator
import appointmentstate.AppointmentUiState
import java.time.LocalDateTime
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.profile.AllowCreateSubscriberClientProfileResult
import com.weldaza.fma.feature.navigation.navigateToCompleteProfileCall
import com.weldaza.fma.feature.navigation.showConfirmDialog
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment

/**
 * Displays the details of a specific appointment.
 */
class AppointmentDetailFragment : BaseFragment() {
    /**
     * Set only when the booking-success bottom sheet is shown and cleared when it is dismissed.
     * showAddToCalendarDialog expands it after a calendar choice and uses its nullness to pick the
     * chooser's last argument.
     */
    private var bottomSheetState: AppointmentDetailsState? = null
    /**
     * The fragment arguments become the view model's saved state, so navigation arguments reach
     * it, and an empty Bundle is used when there are none.
     */
    private val appointmentViewModel: AppointmentDetailViewModel by stateViewModel(state = { arguments ?: Bundle.EMPTY })
    /**
     * Shared with the host activity, so the selected user and user list are the ones other screens
     * see.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    private val profileViewModel: ProfileRefreshViewModel by sharedViewModel()
    /**
     * Read once when the fragment is constructed, and used for the reviews flag, site id and gym
     * contact.
     */
    private val appConfig: CredentialsManager = fmaApplication.credentialsManager

    /**
     * True when either WRITE_CALENDAR or READ_CALENDAR is held. It is set in onCreateView and
     * checked again after a Denied result, and it is passed to both booking-success paths.
     */
    private var hasCalendarPermission = false
    /**
     * Registered in a property initializer because AndroidX requires registerForActivityResult
     * before the fragment is created. POS services, login, profile edit and add-card all launch
     * through it, so each of their results reaches onActivityResult.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult: ActivityResult -> onActivityResult(this, activityResult) }
    /**
     * Shown by the ErrorDialog composable in MainContent, so setting a dialog type here shows it
     * on screen.
     */
    private val messageEvents = ErrorDialogState()
    /**
     * Drives the BookingSuccessDialog composable, which is used only when the bottom-sheet flag is
     * off.
     */
    private val navigationEvents = BookingDialogState()

    @Composable
    private fun FragmentContent(fragment: AppointmentDetailFragment) {
        AppBarHost {
            ScaffoldContent(fragment)
        }
    }

    @Composable
    private fun ScaffoldContent(fragment: AppointmentDetailFragment) {
        // Shared by the notes dialog below and MainContent's notes click, which sets it to true.
        val showDialog = remember { mutableStateOf(false) }

        val scaffoldState = rememberScaffoldState()
        // Holder for a snackbar message. AppointmentDetailLayout shows any non-null value and then
        // resets it to null.
        val alertDialog = remember { mutableStateOf<String?>(null) }

        if (showDialog.value) {
            val notesState = fragment.appointmentViewModel.notesState
            // Writes each edit straight into the view model's notesState, which MainContent also
            // reads, so the notes on screen follow the dialog.
            TextFieldDialog(
                title = stringResource(id = R.string.appointment_notes),
                placeholder = stringResource(id = R.string.enter_notes_placeholder),
                value = notesState.value,
                setShowDialog = { show -> showDialog.value = show },
                setValue = { fragment.appointmentViewModel.notesState.value = it }
            )
        }

        AppointmentDetailLayout(
            scaffoldState = scaffoldState,
            snackBarMessage = alertDialog,
            topBar = { ToolbarContent(fragment) }
        ) {
            MainContent(fragment, showDialog, it)
        }
    }

    @Composable
    private fun ToolbarContent(fragment: AppointmentDetailFragment) {
        AppointmentDetailsToolbar(
            onBackClick = {
                BackNavigator.navigateBack(fragment.findNavController(), fragment.requireActivity())
            },
            onShareClick = {
                trackScreenView(Analytics.Screens.viewDetails, Analytics.NavSource.appointmentDetail)
                fragment.openScheduleItemDetails()
            })
    }

    @Composable
    private fun MainContent(
        fragment: AppointmentDetailFragment,
        showDialog: MutableState<Boolean>,
        paddingValues: PaddingValues
    ) {
        // Each observeAsState default is what the UI shows until the LiveData first emits. For
        // example, the selected time starts as now, the duration as 0 and the booking flags as
        // false.
        val appointmentViewState = fragment.appointmentViewModel.appointmentDataLive.observeAsState(null)
        val addonsState = fragment.appointmentViewModel.addOnsLive.observeAsState(emptyList())
        val userNameState = fragment.userViewModel.selectedUserFirstNameLiveData().observeAsState()
        val selectedDateTimeState = fragment.appointmentViewModel.selectedDateTimeLive.observeAsState(LocalDateTime.now())
        val notesState = fragment.appointmentViewModel.notesState
        val bookableTimesState = fragment.appointmentViewModel.bookableTimes.observeAsState(emptyList())
        val selectedDurationState = fragment.appointmentViewModel.selectedDurationLive.observeAsState(0)
        // Read again on each recomposition, and it falls back to an empty string when no gym info
        // or contact title is stored.
        val gymName: String = CredentialsManager.getInstance(fragment.requireContext()).gymInfo?.contact?.title ?: ""
        val isBooking = fragment.appointmentViewModel.isBookingLive.observeAsState(false).value
        val isCancelling = fragment.appointmentViewModel.isCancellingLive.observeAsState(false).value
        val isPrimaryAppointmentEnabled = fragment.appointmentViewModel.isPrimaryEnabledLive.observeAsState(false).value
        val isAddGuestEnabled = fragment.userViewModel.hasUsersLiveData().observeAsState(false).value
        val isBookable = fragment.appointmentViewModel.isBookableLive.observeAsState(false).value
        val sessionTypeState = fragment.appointmentViewModel.sessionTypeLive.observeAsState(null)

        AppointmentDetailView(
            appointmentViewState = appointmentViewState,
            addonsState = addonsState,
            userNameState = userNameState,
            selectedDateTime = selectedDateTimeState,
            selectedNotes = notesState,
            bookableTimesState = bookableTimesState,
            selectedDurationState = selectedDurationState,
            gymName = gymName,
            sessionTypeState = sessionTypeState,
            isBooking = isBooking,
            isCancelling = isCancelling,
            isPrimaryAppointmentEnabled = isPrimaryAppointmentEnabled,
            isAddGuestEnabled = isAddGuestEnabled,
            isBookable = isBookable,
            onStaffBioClicked = { fragment.openStaffBio() },
            onUserSelectionClicked = { fragment.openUserSelection() },
            onNotesClicked = { showDialog.value = true },
            onTimeChanged = { time -> fragment.appointmentViewModel.setSelectedDateTime(time) },
            onPrimaryActionClicked = { fragment.appointmentViewModel.primaryAction(false) },
            onPhoneClicked = { phoneNumber ->
                fragment.dialPhone(phoneNumber)
                fragment.sendBookingEvent()
            }
        )
        // On dismiss it navigates back first and then schedules a review reminder, but only when
        // the booking state holds an appointment.
        BookingSuccessDialog(
            state = fragment.navigationEvents,
            onAddToCalendarClick = {
                trackScreenLoad(Analytics.NavSource.appointmentDetail, Analytics.Screens.addToCalendar)
                fragment.requestCalendarPermission()
            },
            onDismiss = { bookingState ->
                BackNavigator.navigateBack(fragment.findNavController(), fragment.requireActivity())
                val appointment = (bookingState as BookingState.AppointmentState).appointment
                appointment?.let { safeAppointment: Appointment -> fragment.scheduleVisitReminder(safeAppointment) }
            }
        )
        ErrorDialog(fragment.messageEvents)
    }

    /**
     * Any other result code, such as RESULT_CANCELED (0), does nothing. RESULT_OK (-1) reruns
     * primaryAction(false) and 555 reruns primaryAction(true).
     */
    private fun onActivityResult(fragment: AppointmentDetailFragment, result: ActivityResult) {
        // 555 asks to skip straight to the location selection flow
        val skipToRegionSelectionFlow = result.resultCode == 555

        if ((result.resultCode == Activity.RESULT_OK) || skipToRegionSelectionFlow) {
            fragment.appointmentViewModel.primaryAction(skipToRegionSelectionFlow)
        }
    }

    private fun showMessage(title: String, message: String) {
        messageEvents.showDialog(DialogType.CustomTitleMessageType(title, message))
    }

    /**
     * A VolleyError always gets the generic network dialog, whatever its message.
     * ApplicationException wrappers built by this fragment carry a localized message and take the
     * custom-message branch.
     */
    private fun showError(exception: Throwable) {
        if (exception is VolleyError) {
            messageEvents.showDialog(DialogType.NetworkErrorType)
            return
        }

        val message = exception.message
        if (message != null) {
            messageEvents.showDialog(DialogType.CustomMessageType(message))
        } else {
            messageEvents.showDialog(DialogType.GenericErrorType)
        }
    }

    /**
     * Matches the view model's message keys to localized text, and any other or null message gets
     * the generic retrieval error. The toast is followed by back navigation, so a load failure
     * always closes this screen.
     */
    private fun showLoadError(exception: Throwable) {
        val errorString = when (exception.message) {
            "visitNotFound" -> getString(R.string.visit_not_found)
            "bookableTimesNotFound" -> getString(R.string.bookable_times_not_found)
            else -> getString(R.string.error_retrieving_visit)
        }

        Toast.makeText(requireActivity(), errorString, Toast.LENGTH_SHORT).show()
        BackNavigator.navigateBack(findNavController(), requireActivity())
    }

    private fun showInvalidTimeError() {
        showError(ApplicationException(getString(R.string.appointment_invalid_time)))
    }

    /**
     * Launched through activityLauncher, so a RESULT_OK from the services purchase reruns the
     * booking action.
     */
    private fun openPosServices(appointment: Appointment) {
        val options = Bundle()
        options.putSerializable("posServicesFragment_ARG_APPOINTMENT", appointment)
        options.putString("posServicesFragment_ARG_REGION", Analytics.NavSource.appointmentDetail)
        val intent = NavigationActivityHelper.buyServicesIntent(context, options)
        activityLauncher.launch(intent)
    }

    /**
     * The LOGIN start mode goes in through the generated args bundle, and a successful login
     * returns through onActivityResult to retry the action.
     */
    private fun openLogin() {
        val intent = Intent(context, AuthenticationActivity::class.java)
        val bundle = AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle()
        intent.putExtras(bundle)
        activityLauncher.launch(intent)
    }

    /**
     * Only WRITE_CALENDAR is requested here. The observer in onCreateView asks for READ_CALENDAR
     * after it is granted and opens the chooser only after that second grant.
     */
    private fun requestCalendarPermission() {
        val permissionRationale: String = this.getString(R.string.calendar_rationale)
        GateKeeper.requestPermission(this, Manifest.permission.WRITE_CALENDAR to permissionRationale)
    }

    /**
     * The add-on count parameter is null until addOnsLive has a value. With two add-ons loaded it
     * sends addOnsCount mapped to 2.
     */
    private fun sendBookingEvent() {
        trackInteraction(
            Analytics.Screens.phoneCall.name,
            Analytics.ElementId.phoneNumber,
            Analytics.NavSource.appointmentDetail,
            Analytics.Screens.phoneCall.screen,
            Analytics.ActionName.call,
            appointmentViewModel.addOnsLive.value?.let { addOns -> mapOf(Analytics.ParamKey.addOnsCount to addOns.size) }
        )
    }

    /**
     * The keys match the request keys that showCompleteProfileDialog and
     * showBillingInfoMissingDialog pass to showConfirmDialog. Only a result whose action value is
     * 3 starts an editor, and the editor goes through activityLauncher so a successful return
     * retries booking. Registering again under the same key replaces the earlier listener.
     */
    private fun registerResultListeners() {
        parentFragmentManager.setFragmentResultListener(
            "update.profile",
            this
        ) { _, bundle ->
            if (bundle.getInt("book.info.dialog.result.action") == 3) {
                // Skipped when the fragment is no longer attached to an activity.
                activity?.let { currentActivity ->
                    val intent = Intent(currentActivity, EditProfileActivity::class.java)
                    activityLauncher.launch(intent)
                }
            }
        }
        parentFragmentManager.setFragmentResultListener(
            "update.billing.info",
            this
        ) { _, bundle ->
            if (bundle.getInt("book.info.dialog.result.action") == 3) {
                val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
                activityLauncher.launch(intent)
            }
        }
    }

    /**
     * Does nothing until appointment data with a schedule item has loaded. The boolean tells the
     * share intent whether the item is already booked.
     */
    private fun openScheduleItemDetails() {
        appointmentViewModel.appointmentDataLive.value?.let { appointmentState: AppointmentState ->
            appointmentState.scheduleItem?.let { item ->
                startActivity(
                    createAppointmentShareIntent(
                        requireContext(),
                        item,
                        appointmentState is AppointmentState.BookedAppointment
                    )
                )
            }
        }
    }

    /**
     * Runs only when reviews are enabled. A missing appointment ID becomes 0, and a missing gym
     * name falls back to the app name.
     */
    private fun scheduleVisitReminder(appointment: Appointment) {
        if (appConfig.isReviewsEnabled()) {
            val gymName = fmaApplication.getCurrentGym()?.name
                ?: getString(R.string.bma_app_name)
            val appointmentId = appointment.appointmentID?.toInt() ?: 0
            val userId = userViewModel.selectedUserId()
            ReviewAlarmScheduler.scheduleAppointmentReviewAlarm(
                context,
                appointmentId,
                appConfig.getSiteId(),
                gymName,
                appointment.localEndDateTime?.toJavaDate(),
                userId
            )
        }
    }

    /**
     * Builds one calendar event from the displayed schedule item and passes it to CalendarHelper's
     * chooser. Nothing happens if appointment data has not loaded.
     */
    private fun showAddToCalendarDialog() {
        appointmentViewModel.appointmentDataLive.value?.let { appointmentState: AppointmentState ->
            val date = CalendarHelper.CalendarEvent()
            date.setTitle(appointmentState.scheduleItem.sessionType?.name)
            // If either address line exists, both are joined, so "1 Main St" with no second line
            // gives "1 Main St, ". The location name is used only when both lines are null.
            val location = if (appointmentState.scheduleItem.location?.address != null || appointmentState.scheduleItem.location?.address2 != null) {
                String.format(
                    "%s, %s",
                    appointmentState.scheduleItem.location?.address ?: "",
                    appointmentState.scheduleItem.location?.address2 ?: ""
                )
            } else {
                appointmentState.scheduleItem.location?.name ?: ""
            }
            date.setLocation(location)
            date.setStartDate(appointmentState.scheduleItem.localStartDateTime?.toJavaDate())
            date.setEndDate(appointmentState.scheduleItem.localEndDateTime?.toJavaDate())
            CalendarHelper.showCalendarChooser(
                arrayListOf(date),
                { dialog: DialogInterface, which: Int ->
                    bottomSheetState?.expand()
                    // With the bottom-sheet flag on, the expanded sheet stays up and its own
                    // dismiss navigates back. Without the flag, choosing a calendar closes this
                    // screen.
                    if (!DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
                        BackNavigator.navigateBack(findNavController(), activity)
                    }
                },
                activity,
                bottomSheetState == null
            )
        }
    }

    private fun checkCalendarPermission() {
        hasCalendarPermission = GateKeeper.hasPermission(
            this,
            Manifest.permission.WRITE_CALENDAR
        ) || GateKeeper.hasPermission(
            this,
            Manifest.permission.READ_CALENDAR
        )
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    private fun dialPhone(phoneNumber: String) {
        val dialIntent = Intent(Intent.ACTION_DIAL)
        dialIntent.data = Uri.parse("tel:$phoneNumber")
        startActivity(dialIntent)
    }

    private fun openStaffBio() {
        val staff: Staff? = appointmentViewModel.appointmentDataLive.value?.scheduleItem?.staff
        val bio = staff?.bio

        // Navigation happens only when the staff member has a non-empty bio. Otherwise the click
        // is ignored.
        if (staff != null && bio != null && bio.length > 0) {
            val gymInfo = CredentialsManager.getInstance(requireContext()).gymInfo
            findNavController().navigate(
                AppointmentDetailFragmentDirections.actionAppointmentDetailToStaffActivity(
                    staff.id.toLong(),
                    gymInfo?.siteId.toString(),
                    Analytics.NavSource.appointmentDetail
                )
            )
        }
    }

    /**
     * The refresh flag and USER_CHANGED event are sent before the selection screen opens. It is
     * started with startActivity, not the launcher, so no result comes back here.
     */
    private fun openUserSelection() {
        userViewModel.trackUserSelection(Analytics.NavSource.appointmentDetail, CancelEventLabels.userSelection())
        userViewModel.setRefreshing(true)
        profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
        val intent = Intent(requireContext(), UserSelectionActivity::class.java)
        intent.putExtra("title_res_id", R.string.who_are_you_booking_for)
        intent.putExtra("region", Analytics.NavSource.appointmentDetail)
        startActivity(intent)
    }

    /**
     * The saved appointment takes the name of the session type shown on screen and keeps the ID of
     * its own session type, and the copy is what every later step uses.
     */
    private fun handleAppointmentSaved(appointment: Appointment) {
        val selectedUserName: String? = userViewModel.selectedUserFirstNameLiveData().value
        val sessionName = appointmentViewModel.appointmentDataLive.value?.scheduleItem?.sessionType?.name ?: ""
        // Carry the displayed session type name over to the saved appointment
        val sessionType = SessionType()
        sessionType.id = appointment.sessionType?.id
        sessionType.name = sessionName
        val customizedAppointment = appointment.copy(sessionType = sessionType)

        // With the flag on, the result shows in a bottom sheet. Without it, the Compose
        // BookingSuccessDialog shows it through navigationEvents.
        if (DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
            val details = AppointmentDetailsState(
                BookingState.AppointmentState(customizedAppointment, selectedUserName),
                hasCalendarPermission,
                false,
                appointmentViewModel.isBookingLive.value == false
            )
            bottomSheetState = details
            showBookingSuccessBottomSheet(
                bottomSheetState = details,
                elementId = Analytics.ElementId.bookingSuccess,
                region = Analytics.NavSource.appointmentDetail,
                hasCalendarPermission = context?.let { Permissions.hasCalendarPermission(it) } ?: false,
                onConfirm = {
                    trackScreenLoad(Analytics.NavSource.appointmentDetail, Analytics.Screens.addToCalendarBottomSheet)
                    requestCalendarPermission()
                },
                onDismiss = {
                    bottomSheetState = null
                    BackNavigator.navigateBack(findNavController(), requireActivity())
                    scheduleVisitReminder(customizedAppointment)
                }
            )
        } else {
            navigationEvents.showDialog(
                BookingState.AppointmentState(customizedAppointment, selectedUserName),
                hasCalendarPermission
            )
        }
    }

    /**
     * Runs when the view model posts BookingSuccess, and shows the PO-applied title and message in
     * the message dialog.
     */
    private fun showPoAppliedError() {
        val title = getString(R.string.failed_appointment_po_applied_title)
        val message = getString(R.string.failed_appointment_po_applied_message)
        showMessage(title, message)
    }

    /**
     * When the session type is known, the raw message goes inside the localized default text with
     * the session name. Otherwise the original exception goes to showError, so a VolleyError still
     * gets the network dialog.
     */
    private fun showBookingError(exception: Throwable) {
        val sessionType = appointmentViewModel.appointmentDataLive.value?.scheduleItem?.sessionType
        if (sessionType != null) {
            showError(
                ApplicationException(
                    getString(
                        R.string.appointment_error_default,
                        sessionType.name,
                        exception.message
                    )
                )
            )
        } else {
            showError(exception)
        }
    }

    /**
     * Shows nothing when the session type has not loaded. The gym contact title names who to
     * contact, and the app name is used when there is none.
     */
    private fun showLateCancelError() {
        appointmentViewModel.appointmentDataLive.value?.scheduleItem?.sessionType?.let {
            val contact: Contact? = appConfig.gymInfo?.contact
            val msg: String =
                contact?.title ?: getString(R.string.bma_app_name)
            showError(
                ApplicationException(
                    getString(
                        R.string.appointment_late_cancel_no_visits,
                        it.name,
                        msg
                    )
                )
            )
        }
    }

    /**
     * Refreshes user and profile data, then shows a cancellation success dialog whose button
     * navigates back. For a booked appointment it also removes the matching calendar event and
     * cancels its review alarm.
     */
    private fun onBookingUpdated() {
        val userId = userViewModel.selectedUserId()
        val eventsList = ArrayList<CalendarHelper.CalendarEvent>()
        userViewModel.setRefreshing(true)
        profileViewModel.onRefreshEvent(RefreshEventType.BOOKING_UPDATED)

        val data = appointmentViewModel.appointmentDataLive.value
        // The event list stays empty unless the loaded state is a booked appointment, so removal
        // then has nothing to match.
        if (data is AppointmentState.BookedAppointment) {
            val startDate: Date = data.visit.startDateTime
            val endDate: Date = data.visit.endDateTime
            val event = CalendarHelper.CalendarEvent()
            event.setTitle(data.scheduleItem.sessionType?.name)
            event.setStartDate(startDate)
            event.setEndDate(endDate)
            eventsList.add(event)

            // The alarm is cancelled with the visit ID, site, gym name, end time and user it was
            // scheduled with.
            if (appConfig.isReviewsEnabled()) {
                val gymName = fmaApplication.getCurrentGym()?.name
                    ?: getString(R.string.bma_app_name)
                ReviewAlarmScheduler.cancelAppointmentReviewAlarm(
                    context,
                    data.visit.id.toInt(),
                    appConfig.getSiteId(),
                    gymName,
                    endDate,
                    userId
                )
            }
        }
        // Calendar events are removed only with calendar permission, and the success dialog then
        // opens from the removal callback. Without permission the dialog opens at once.
        if (Permissions.hasCalendarPermission(requireContext())) {
            CalendarHelper.removeCalendarEvents(eventsList, activity) { _, _ ->
                dialogHelper.showLocalizedDialog(R.string.dialog_success_title, R.string.dialog_appointment_has_been_canceled_message) {
                        _, _ -> BackNavigator.navigateBack(
                    findNavController(),
                    activity
                )
                }
            }
        } else {
            dialogHelper.showLocalizedDialog(R.string.dialog_success_title, R.string.dialog_appointment_has_been_canceled_message) {
                    _, _ ->  BackNavigator.navigateBack(
                findNavController(),
                activity
            )
            }
        }
    }

    /**
     * Does nothing unless the loaded state is a booked appointment. The message depends on whether
     * the cancel is late.
     */
    private fun showCancelConfirmation() {
        val data = appointmentViewModel.appointmentDataLive.value
        if (data is AppointmentState.BookedAppointment) {
            val title = getString(R.string.dialog_attention_title)
            val messageId = if (data.visitCancelStatus == VisitCancelStatus.CANCELLABLE_LATE)
                R.string.appointment_late_cancel_message else
                R.string.appointment_cancel_confirmation_message
            val message: String = getString(messageId, data.scheduleItem.sessionType?.name)
            dialogHelper.showYesNoDialog(title, message) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button cancels, and any other button just closes the
                    // dialog.
                    appointmentViewModel.cancelAppointment()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before the ComposeView is built, so the cached calendar permission is set before
        // the booking-success paths read it.
        checkCalendarPermission()
        registerResultListeners()
        val permissions = Permissions.calendarPermissions()
        activity?.let { currentActivity ->
            GateKeeper.registerLauncher(currentActivity, javaClass.simpleName, this, this)
        }
        // The handler below passes only results whose permission is one of the calendar
        // permissions, and a null status is ignored. After a Granted status for WRITE_CALENDAR,
        // READ_CALENDAR is requested next, and only a Granted status for any other permission
        // opens the add-to-calendar dialog. So the dialog appears after the second step, not the first.
        activity?.let { currentActivity ->
            val key = javaClass.simpleName
            // The GateKeeper launcher and lifecycle are both registered under this class's simple
            // name. The LiveData looked up under the same key below is where results arrive.
            GateKeeper.registerLifecycle(currentActivity, key, this)
            // Permission results for this screen arrive through the GateKeeper's LiveData
            val stale = GateKeeper.getPermissionLiveDataEvent()[key]?.value
            // LiveData replays its current value to a new observer. Comparing by identity with the
            // value held at registration skips that replay, so an old result cannot reopen the
            // chooser when the view is recreated.
            GateKeeper.getPermissionLiveDataEvent()[key]?.observe(viewLifecycleOwner) { result: PermissionEvent ->
                if (result !== stale && permissions.contains(result.permission)) {
                    val status = result.status ?: return@observe
                    when (status) {
                        is PermissionStatus.Granted -> if (status.permission == Manifest.permission.WRITE_CALENDAR) {
                            GateKeeper.requestPermission(
                                this,
                                Manifest.permission.READ_CALENDAR to getString(R.string.calendar_rationale)
                            )
                        } else {
                            showAddToCalendarDialog()
                        }
                        is PermissionStatus.Denied -> checkCalendarPermission()
                    }
                }
            }
        }

        // Each UI event from the view model is routed to one handler, and events not listed are
        // ignored. Because the observer is tied to viewLifecycleOwner, events stop once the view
        // is destroyed.
        appointmentViewModel.uiStateLive.observe(
            viewLifecycleOwner
        ) { event ->
            when (event) {
                is AppointmentUiState.BookedAppointment -> {
                    handleAppointmentSaved(event.appointment)
                }
                // A not-cancellable event leads to the cancel confirmation, which uses the
                // late-cancel text when the visit is cancellable late.
                AppointmentUiState.AppointmentNotCancellable -> {
                    showCancelConfirmation()
                }
                AppointmentUiState.CancelSuccess -> {
                    onBookingUpdated()
                }
                AppointmentUiState.MissingBillingInfoError -> {
                    // Passes this fragment, so the dialog's result comes back under
                    // "update.billing.info" to the listener registered above.
                    showBillingInfoMissingDialog(this)
                }
                is AppointmentUiState.MissingSubscriberClientError -> {
                    showCompleteProfileDialog(event.canCreateProfile, this)
                }
                is AppointmentUiState.ShowPaymentSheet -> {
                    openPosServices(event.appointment)
                }
                // A BookingSuccess event shows the PO-applied message dialog.
                AppointmentUiState.BookingSuccess -> {
                    showPoAppliedError()
                }
                AppointmentUiState.Unauthenticated -> {
                    openLogin()
                }
                // A SlowConnection event shows the invalid-time error.
                AppointmentUiState.SlowConnection -> {
                    showInvalidTimeError()
                }
                is AppointmentUiState.BookingFailed -> {
                    showBookingError(event.exception)
                }
                AppointmentUiState.CancelFailed -> {
                    showLateCancelError()
                }
                is AppointmentUiState.ServerFailed -> {
                    showLoadError(event.exception)
                }
                is AppointmentUiState.GenericNetworkError -> {
                    showError(event.exception)
                }
                else -> Unit
            }
        }

        val composeView = ComposeView(requireContext())
        // The composition is disposed when the fragment's view lifecycle is destroyed, which
        // matches the viewLifecycleOwner observers above.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent { FragmentContent(this@AppointmentDetailFragment) }
        return composeView
    }

    companion object
}

@Composable
fun AppointmentDetailLayout(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackBarMessage: MutableState<String?> = mutableStateOf(null),
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {},
) {
    // Keyed on the message value, so a new message set on the holder shows too.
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
            // Content is drawn before the snackbar host in the same Box, so a snackbar appears on
            // top of it at the bottom.
            content(paddingValues)
            SnackbarHost(
                modifier = Modifier.align(Alignment.BottomCenter),
                hostState = scaffoldState.snackbarHostState
            )
        }

        // Show a pending message once, then clear it
        LaunchedEffect(snackBarMessage.value) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so the holder is
            // cleared only after that. Setting it to null changes the key and restarts the effect,
            // which then finds null and does nothing.
            snackBarMessage.value?.let {
                scaffoldState.snackbarHostState.showSnackbar(it)
                snackBarMessage.value = null
            }
        }
    }
}

/**
 * Uses the all-the-same text when areAllTheSame is true and the general contract-count text
 * otherwise. There is no second button and no request key, so no fragment result listener is
 * involved.
 */
fun showCartValidationError(
    fragment: Fragment,
    areAllTheSame: Boolean,
) {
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

/**
 * The "update.billing.info" key ties this dialog to the listener that AppointmentDetailFragment
 * registers under that key, which starts add-card when the result's action is 3.
 */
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

/**
 * If a subscriber client profile may be created, a dialog keyed "update.profile" is shown, and its
 * action-3 result opens the profile editor. Otherwise the user goes to a call-to-complete-profile
 * screen with the raw and display phone numbers and the BOOK action.
 */
fun showCompleteProfileDialog(canCreateProfile: AllowCreateSubscriberClientProfileResult, fragment: Fragment) {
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
            canCreateProfile.rawPhoneNumber,
            canCreateProfile.displayPhoneNumber,
            CallToCompleteProfileFragment.Action.BOOK,
        )
    }
}
