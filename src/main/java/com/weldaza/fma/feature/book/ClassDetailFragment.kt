/*
 * Runs the class detail screen, where a user views a class and then books, cancels, joins or
 * leaves a waitlist, picks a spot, checks in, or shares the class. Observers set up in
 * onViewCreated turn ClassDetailViewModel LiveData and flows into Compose content, dialogs,
 * snackbars and navigation. Activities for login, profile editing, payment cards and checkout are
 * started through result launchers, and their results are fed back into the view model. When the
 * Dalrono carting flags are on, an extra cart flow drives the booking through bottom-sheet steps;
 * when they are off, each booking outcome arrives as a ClassDetailAction. The view binding and the
 * custom tabs connection live only between onCreateView and onDestroyView.
 */
package com.weldaza.fma.feature.book

import analytics.AnalyticsKeys
import analytics.trackAddToCalendarClicked
import app.analytics.trackInteraction
import analytics.trackShareClicked
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import bookingoptions.Attendee
import bookingoptions.BookingOptionsState
import bookingoptions.GuestBooking
import cancellation.GuestCancelParam
import com.android.volley.VolleyError
import com.weldaza.fma.core.compose.utils.colorResourceToHex
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.domain.BookingEligibility
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.DeviceCalendar
import com.weldaza.fma.core.domain.mapper.toClassTypeObject
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.core.functional.Outcome
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationActivityArgs
import com.weldaza.fma.feature.book.classes.initials
import com.weldaza.fma.feature.book.classes.presentation.BookingOptionsBottomSheet
import com.weldaza.fma.feature.book.classes.presentation.CallStudioBottomSheet
import com.weldaza.fma.feature.book.classes.presentation.CreateProfileBottomSheet
import com.weldaza.fma.feature.book.classes.presentation.SignInBottomSheet
import com.weldaza.fma.feature.book.classes.presentation.SwitchToBookBottomSheet
import com.weldaza.fma.feature.book.classes.presentation.ClassBookingUserSelected
import com.weldaza.fma.feature.book.classes.presentation.renderUserItem
import com.weldaza.fma.feature.book.domain.interactor.error.LocationPermissionsNotEnabledException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideCheckInRadiusException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.book.domain.interactor.error.PreciseLocationPermissionsNotEnabledException
import com.weldaza.fma.feature.book.presentation.ClassDetailAction
import com.weldaza.fma.feature.book.presentation.ClassDetailError
import com.weldaza.fma.feature.book.presentation.FitmetrixData
import com.weldaza.fma.feature.book.presentation.showSwitchAndBookBottomSheet
import com.weldaza.fma.feature.book.presentation.showSwitchLocationTransition
import com.weldaza.fma.feature.book.presentation.viewmodel.CartStep
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailEvent
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.checkout.CartServiceType
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.home.presentation.SpotSelection
import com.weldaza.fma.feature.location.util.showBookingSuccessSheet
import com.weldaza.fma.feature.location.util.showGuestBookingOptionsBottomSheet
import com.weldaza.fma.feature.location.util.showGuestBookingOptionsSheet
import com.weldaza.fma.feature.location.util.showGuestCancellationSheet
import com.weldaza.fma.feature.location.util.showBottomSheet
import com.weldaza.fma.feature.location.util.showLocationPermissionSheet
import com.weldaza.fma.feature.location.util.showOutsideCheckInRadiusSheet
import com.weldaza.fma.feature.navigation.navigateToCompleteProfileCall
import com.weldaza.fma.feature.navigation.showConfirmDialog
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.RefreshEventType
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.util.Permissions
import com.weldaza.fma.util.cancelCheckInAlarm
import com.weldaza.fma.util.scheduleCheckInAlarm
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.CheckoutActivity
import com.weldaza.fma.views.ContractDetailsActivity2
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.yogasenses.R
import com.google.android.material.snackbar.Snackbar
import com.lorrenor.dalrono.data.enums.CancellabilityStatus
import com.lorrenor.dalrono.data.enums.GuestType
import com.galrelor.gatekeeper.GateKeeper
import com.galrelor.syrenix.ui.SyreNixFragment
import com.galrelor.syrenix.ui.param.toAndroid
import com.newrelic.agent.android.instrumentation.Instrumented
import toolbars.BmaTopBar
import components.BmaTopBarAction
import customtabs.applyTheme
import databinding.FragmentClassDetailBinding
import datetime.formatDateTime
import datetime.reminderTimeFormat
import dialog.AlertDialogBuilder
import html.htmlLink
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import location.LocationResult
import logging.Logger
import navigation.BackNavigator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.permissionRequestOf
import app.checkin2.CheckInData
import scope.safeLet
import app.ui.util.createShareIntent
import app.profile.AllowCreateSubscriberClientProfileResult
import theme.BmaTheme
import tracking.TrackingInfo

@Instrumented
class ClassDetailFragment : BaseFragment() {

    companion object {
        /**
         * Reads the fragment's private view model, so outside code can reach it through an
         * instance; the delegate is lazy, so the first call creates it.
         */
        fun getViewModelOf(fragment: ClassDetailFragment) = fragment.viewModel
    }

    // region Properties
    private val navArgs: ClassDetailFragmentArgs by navArgs()

    /**
     * Scoped to this fragment. The two view models below are shared with the hosting activity, so
     * user switches and refresh events reach other screens.
     */
    private val viewModel: ClassDetailViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    private val refreshViewModel: ProfileRefreshViewModel by sharedViewModel()

    /**
     * Set only once the custom tabs service connects; until then it stays null and launchFitmetrix
     * builds its intent without a session.
     */
    private var customTabsSession: CustomTabsSession? = null
    private var customTabsConnection: CustomTabsServiceConnection? = null
    /**
     * Non-null only between onCreateView and onDestroyView, which is why every observer and helper
     * reaches the views through binding?.
     */
    private var binding: FragmentClassDetailBinding? = null
    /**
     * Holds the success sheet state while that sheet is showing, so addToCalendar can mark the
     * sheet instead of showing a snackbar; the sheet's dismiss callback clears it.
     */
    private var bookingSheet: BookingSuccessSheetState? = null
    /**
     * Starts true and is set false only when the user dismisses the spot-not-available dialog;
     * after that, Booked actions take the update path instead of showing a fresh confirmation.
     */
    private var isInitialAction: Boolean = true

    /**
     * Requests the location permissions needed for check-in; the result itself is not used here.
     */
    private val permissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    /**
     * Shared by buy services, checkout and contract details, so all three purchase paths return
     * here.
     */
    private val checkoutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            // A cancelled purchase is reported to the view model only in the carting flow;
            // otherwise it is ignored.
            Activity.RESULT_CANCELED -> if (isDalronoCartingEnabled()) {
                viewModel.onPurchaseCancelled()
            }
            // Custom result code sent back by the purchase screens
            555 -> if (viewModel.cartServiceType != CartServiceType.CONS_PLAT) {
                viewModel.refresh()
            }
        }
    }

    /**
     * Started by launchLogin, both from a LoginRequired action and from the carting sign-in sheet.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // In the carting flow a sign-in changes whose cart applies, so the cart is reloaded;
            // the other flow hands the sign-in to the view model.
            if (isDalronoCartingEnabled()) {
                reloadAfterChange()
            } else {
                viewModel.onSignedIn()
            }
        }
    }

    /**
     * Started when the user confirms the update-profile dialog through the fragment result
     * listener registered in onCreate.
     */
    private val editProfileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (isDalronoCartingEnabled()) {
                // If the booking options still need a payment card, the add-card screen opens next
                // and resumes the booking from its own result. Otherwise the profile check is
                // redone before resumeBooking, so the booking continues with the updated profile.
                if (viewModel.userBookingOptions.value?.needsPaymentCard == true) {
                    launchAddPaymentCard()
                } else {
                    viewModel.refreshProfileCheck()
                    viewModel.resumeBooking()
                }
            } else {
                viewModel.refresh()
            }
        }
    }

    /**
     * Handles the result from EditProfileActivity when it was opened to create a profile.
     */
    private val profileUpdateLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A new profile can change the cart, so the cart is reloaded rather than the class.
            reloadAfterChange()
        }
    }

    /**
     * Started both from the billing-info dialog result and from the AddPaymentCard cart step.
     */
    private val addPaymentCardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (isDalronoCartingEnabled()) {
                // Same order as after a profile edit: the profile check is refreshed first, then
                // the interrupted booking resumes.
                viewModel.refreshProfileCheck()
                viewModel.resumeBooking()
            } else {
                viewModel.refresh()
            }
        }
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as lifecycle owner, so the listeners survive
        // view recreation and receive the dialog results that arrive while the fragment is
        // started.
        registerProfileResultListeners()
        registerBookingResultListener()
    }

    //region <BEGIN> Lifecycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding gets both view models and the view lifecycle owner, so data-bound LiveData
        // in the layout updates with the view and stops when it is destroyed.
        binding = FragmentClassDetailBinding.inflate(inflater).apply {
            viewModel = this@ClassDetailFragment.viewModel
            userViewModel = this@ClassDetailFragment.userViewModel
            lifecycleOwner = viewLifecycleOwner
            includeToolbarCompose.setContent {
                BmaTheme {
                    // Shows a close icon instead of back when the screen was opened modally. The
                    // share action records the click before building the share intent.
                    BmaTopBar(
                        title = stringResource(R.string.book_class),
                        closeIcon = navArgs.isModal,
                        onNavigationClick = {
                            BackNavigator.navigateBack(findNavController(), activity)
                        },
                        actions = {
                            BmaTopBarAction(
                                onClick = {
                                    trackShareClicked(AnalyticsKeys.Region.classDetails, AnalyticsKeys.Element.toolbar)
                                    shareClass()
                                },
                                imageVector = Icons.Filled.Share,
                                contentDescription = stringResource(R.string.back),
                            )
                        }
                    )
                }
            }
        }

        // Safe to force here because the binding was assigned just above.
        return binding!!.root
    }

    override fun onDestroyView() {
        // Runs once per destroyed view, pairing with the bind in each onViewCreated. Only a
        // connection that actually bound is unbound, and the context may already be gone.
        super.onDestroyView()
        binding = null
        customTabsConnection?.let { context?.unbindService(it) }
        customTabsConnection = null
        customTabsSession = null
    }

    override fun onResume() {
        super.onResume()
        // Tells the view model the screen is visible again each time the fragment resumes.
        viewModel.setScreenVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Permission state is pushed before the class loads, so the first calendar decision uses
        // the current grant. The observers below are attached after loadClass, and LiveData still
        // delivers the latest value to each new observer.
        checkCalendarPermission()
        viewModel.setOrigin(navArgs.origin)
        viewModel.loadClass(navArgs.siteId, navArgs.classId, navArgs.isEnrollment)

        // The cart observers and cart step collector exist only in the carting flow.
        if (isDalronoCartingEnabled()) {
            observeDalronoCartFlow()
        }

        val connection =
            object : CustomTabsServiceConnection() {
                override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                    // Warms up the browser and opens a session whose navigation events go to
                    // NavigationEventCallback; the session is kept for later Fitmetrix launches.
                    client.warmup(0L)
                    customTabsSession = client.newSession(NavigationEventCallback(this@ClassDetailFragment))
                }

                // Disconnection is ignored, so a session created earlier stays in the field until
                // the view is destroyed.
                override fun onServiceDisconnected(name: ComponentName?) {}
            }
        // Binding returns false when the named browser package offers no custom tabs service; the
        // connection is stored only when it bound, so onDestroyView never unbinds an unbound
        // connection.
        if (CustomTabsClient.bindCustomTabsService(requireContext(), "com.android.chrome", connection)) {
            customTabsConnection = connection
        }

        viewModel.bookingDetails.calendarPermissionRequest.observe(viewLifecycleOwner) {
            // Each emission asks for write access to the calendar, with a rationale string that
            // includes the app name.
            GateKeeper.requestPermission(
                this,
                permissionRequestOf(
                    Manifest.permission.WRITE_CALENDAR,
                    getString(
                        R.string.permissions_request_calendar,
                        getString(R.string.bma_app_name)
                    )
                )
            )
        }

        viewModel.bookingDetails.cancellationConfirmation.observe(viewLifecycleOwner) { cancellation ->
            val composeView = binding?.cancellationConfirmationView?.confirmationDialog
            // A null model or a missing view leaves whatever content was set before.
            if (cancellation != null && composeView != null) {
                composeView.setContent {
                    BmaTheme {
                        CancellationConfirmation(model = cancellation)
                    }
                }
            }
        }

        viewModel.bookingDetails.cancellationResult.observe(viewLifecycleOwner) { cancellation ->
            val composeView = binding?.cancellationConfirmationView?.cancellationResult
            if (cancellation != null && composeView != null) {
                composeView.setContent {
                    CancellationResult(cancellation)
                }
            }
        }

        viewModel.classDescriptionViewModel.descriptionData.observe(viewLifecycleOwner) { description ->
            binding?.prerequisiteAndDescription?.setContent {
                BmaTheme {
                    ClassPrerequisiteAndDescription(description.prerequisiteNotes, description.description)
                }
            }
        }

        // Only a true value sets the progress content; false leaves the view as it is.
        viewModel.cancellationInProgress.observe(viewLifecycleOwner) { inProgress ->
            if (inProgress) {
                binding?.cancellationConfirmationView?.cancellationProgress?.setContent {
                    BmaTheme {
                        CancellationInProgress()
                    }
                }
            }
        }

        viewModel.bookingDetails.cancelSection.observe(viewLifecycleOwner) { confirmCancelView ->
            val composeView = binding?.cancellationConfirmationView?.cancelBookingButton
            // compose is true when none of the three cancel kinds applies. The actions section
            // shows only when the cancel button is wanted and at least one kind applies; for
            // example, isCancelWaitlist true with the others false gives compose false, so the
            // section shows the waitlist variant. Every other case hides it.
            val compose = (confirmCancelView.isCancelBooking.not()
                    && confirmCancelView.isCancelWaitlist.not()
                    && confirmCancelView.isPaidServiceCancel.not())
            if (confirmCancelView.isShowCancelButton && compose.not()) {
                composeView?.let {
                    it.visibility = View.VISIBLE
                    it.setContent {
                        BmaTheme {
                            ClassActionsSection(
                                isCancelBooking = confirmCancelView.isCancelBooking,
                                onShareClick = {
                                    trackShareClicked(AnalyticsKeys.Region.classDetails, AnalyticsKeys.Element.classActions)
                                    shareClass()
                                },
                                onAddToCalendarClick = {
                                    trackAddToCalendarClicked(AnalyticsKeys.Region.classDetails, AnalyticsKeys.Element.classActions)
                                    viewModel.bookingDetails.onAddToCalendarClicked()
                                },
                                isCancelWaitlist = confirmCancelView.isCancelWaitlist,
                                isPaidServiceCancel = confirmCancelView.isPaidServiceCancel,
                                onCancelClick = ::onActionClicked,
                            )
                        }
                    }
                }
            } else {
                composeView?.visibility = View.GONE
            }
        }

        // Each list of device calendars opens a single-choice picker.
        viewModel.bookingDetails.calendars.observe(viewLifecycleOwner) { showCalendarPicker(it) }

        // Re-check the calendar permission whenever the calendar permission results change
        GateKeeper.observeMultiplePermissions(this, Permissions.calendarPermissions()) {
            checkCalendarPermission()
        }

        userViewModel.addFamilyMemberRequested.observe(viewLifecycleOwner) {
            // Opens the add-family-member screen, then asks for the user list to be reloaded.
            findNavController().navigate(
                ClassDetailFragmentDirections.actionToAddFamilyMember(AnalyticsKeys.Region.classDetails)
            )
            userViewModel.refreshUsers()
        }

        viewModel.purchaseOptions.purchaseRequested.observe(viewLifecycleOwner) {
            // The current bookability decides the target: all three purchase-requiring cases open
            // the purchase screen with the service id and the class id as a string. Bookable, or
            // no value yet, does nothing.
            val eligibility = viewModel.purchaseOptions.bookability.value
            if (eligibility != null) {
                when (eligibility) {
                    is BookingEligibility.RequiresContract -> findNavController().navigate(
                        ClassDetailFragmentDirections.actionToPurchase(
                            eligibility.service.id,
                            navArgs.classId.toString(),
                            AnalyticsKeys.Region.classDetails
                        )
                    )
                    is BookingEligibility.RequiresPass -> findNavController().navigate(
                        ClassDetailFragmentDirections.actionToPurchase(
                            eligibility.service.id,
                            navArgs.classId.toString(),
                            AnalyticsKeys.Region.classDetails
                        )
                    )
                    is BookingEligibility.RequiresPurchase -> findNavController().navigate(
                        ClassDetailFragmentDirections.actionToPurchase(
                            eligibility.service.id,
                            navArgs.classId.toString(),
                            AnalyticsKeys.Region.classDetails
                        )
                    )
                    is BookingEligibility.Bookable -> Unit
                }
            }
        }

        viewModel.spotPicker.syreNixRequests.observe(viewLifecycleOwner) {
            showSyreNix(it)
        }

        viewModel.bookingActions.observe(viewLifecycleOwner) {
            handleBookingAction(it)
        }

        viewModel.profileCheckEvents.observe(viewLifecycleOwner) { profileCheck ->
            if (!profileCheck.isProfileComplete) {
                showProfileRequiredDialog(profileCheck.createProfileResult)
            } else if (!profileCheck.hasBillingInfo) {
                showBillingInfoDialog()
            }
        }

        viewModel.errors.observe(viewLifecycleOwner) { error ->
            handleError(error)
        }

        viewModel.refreshState.reloadRequested.observe(viewLifecycleOwner) {
            // Only a true value reloads, using the same site, class and enrollment arguments as
            // the first load.
            if (it) {
                viewModel.loadClass(navArgs.siteId, navArgs.classId, navArgs.isEnrollment)
            }
        }

        viewModel.classDetails.observe(viewLifecycleOwner) { classEntity ->
            binding?.waitlistAdditionalInfo?.let { view ->
                val status = classEntity.bookabilityState
                // The waitlist note shows only for disabled or waitlisted classes. Its text joins
                // the location-specific body, a terms link and the terms suffix as HTML, and
                // LinkMovementMethod makes the link tappable.
                if (status is BookabilityState.Disabled || status is BookabilityState.Waitlisted) {
                    view.visibility = View.VISIBLE
                    val mainBody = getString(
                        R.string.waitlist_additional_info,
                        classEntity.location.name
                    )
                    val linkText = getString(R.string.sms_texting_terms)
                    val linkUrl = "https://terms.example/legal/sms-texting-terms"
                    val termsBody = getString(R.string.sms_texting_terms_apply)
                    val htmlText = (mainBody + htmlLink(linkUrl, linkText) + termsBody)
                    view.text = Html.fromHtml(htmlText)
                    view.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    view.visibility = View.GONE
                }
            }
        }

        viewModel.switchAndBookRequest.observe(viewLifecycleOwner) { onSwitch ->
            if (onSwitch != null) {
                showSwitchAndBookBottomSheet(
                    onPositiveClick = { onSwitch() },
                    onDismiss = viewModel::dismissBookingOptions,
                )
            }
        }

        viewModel.locationResults.observe(viewLifecycleOwner) { results ->
            val result = results.second
            if (result is LocationResult.Current || result is LocationResult.LastKnown) {
                viewModel.onLocationResult(result)
            }
        }

        if (isDalronoCartingEnabled()) {
            // Rebuilds the guest booking list from three inputs and returns early until both the
            // current user and the guest booking result are present. With guests, the current
            // user's own row comes first, followed by the guest rows; without guests, the result's
            // items are used as they are.
            fun updateGuestBookings() {
                val user = userViewModel.currentUser.value ?: return
                val guestBookings = viewModel.bookingDetails.guestBookingsResult.value ?: return
                if (guestBookings.hasGuests) {
                    val spotSelection = viewModel.spotSelection.value
                    val items = ArrayList<GuestBookingItem>()
                    val isSpotNotSelected = spotSelection is SpotSelection.NotSelected
                    // An unselected spot shows the select-your-spot prompt, a chosen spot shows
                    // its own label, and a null selection leaves the label null.
                    val spotLabel = if (isSpotNotSelected) {
                        context?.getString(R.string.label_select_your_spot)
                    } else {
                        spotSelection?.label(requireContext())
                    }
                    // Tapping the spot opens the spot picker only when a spot is selected or not
                    // yet selected; any other selection state leaves the row without a tap action.
                    val onSpotClick: (() -> Unit)? =
                        if (spotSelection is SpotSelection.Selected || isSpotNotSelected) {
                            { viewModel.spotPicker.setSelectingSpot(true) }
                        } else {
                            null
                        }
                    items.add(
                        GuestBookingItem(
                            user.firstName,
                            user.lastName,
                            Attendee.Member(0L),
                            imageUrl = user.profileImageUrl,
                            spotLabel = spotLabel,
                            onSpotClick = onSpotClick,
                        )
                    )
                    items.addAll(guestBookings.items)
                    viewModel.setGuestBookings(items)
                } else {
                    viewModel.setGuestBookings(guestBookings.items)
                }
            }
            // Each of the three inputs triggers a rebuild, so the list follows whichever changes
            // last.
            userViewModel.currentUser.observe(viewLifecycleOwner) { updateGuestBookings() }
            viewModel.bookingDetails.guestBookingsResult.observe(viewLifecycleOwner) { updateGuestBookings() }
            viewModel.spotSelection.observe(viewLifecycleOwner) { updateGuestBookings() }
        }

        // Recomposes the out-of-radius banner each time the radius state changes.
        viewModel.locationCheckIn.outOfRadiusState.observe(viewLifecycleOwner) { state ->
            binding?.locationOutOfRadiusContents?.locationOutOfRadius?.setContent {
                BmaTheme {
                    LocationOutOfRadius(state.isOutsideRadius, state.distanceText)
                }
            }
        }

        binding?.locationPickerComposeView?.setContent {
            BmaTheme {
                LocationPicker()
            }
        }

        if (DevelopmentFlags.BOBOAG_V1.isEnabled()) {
            viewModel.guestBookingAvailable.observe(viewLifecycleOwner) { }
        }

        binding?.composeBookingOptions?.setContent {
            BmaTheme {
                // Starts from an empty list and renders the guest list only once it has entries.
                val guestBookings by viewModel.guestBookings.observeAsState(emptyList())
                if (guestBookings.isNotEmpty()) {
                    GuestBookingsList(guestBookings)
                }
            }
        }

        binding?.composeDropInBooking?.setContent {
            BmaTheme {
                DropInBooking()
            }
        }
    }
    //endregion <END> Lifecycle methods

    //region <BEGIN> Functions setup
    private fun checkCalendarPermission() {
        // Either calendar permission counts as granted.
        viewModel.setCalendarPermissionGranted(
            GateKeeper.hasPermission(this, Manifest.permission.WRITE_CALENDAR)
                    || GateKeeper.hasPermission(this, Manifest.permission.READ_CALENDAR)
        )
    }

    /**
     * Enrollments depend on one flag alone. Classes need both the development v2 flag and the
     * product flag; for example, v2 on with the product flag off gives false.
     */
    private fun isDalronoCartingEnabled(): Boolean {
        if (navArgs.isEnrollment) {
            return DevelopmentFlags.DALRONO_ENROLLMENTS.isEnabled()
        }
        return DevelopmentFlags.DALRONO_CARTING_CLASSES_V2.isEnabled()
                && ProductFlags.DALRONO_CARTING_CLASSES.isEnabled()
    }

    private fun observeDalronoCartFlow() {
        // Any non-null cart triggers a cart reload through reloadAfterChange.
        viewModel.cart.observe(viewLifecycleOwner) { cart ->
            if (cart != null) {
                reloadAfterChange()
            }
        }
        userViewModel.currentUser.observe(viewLifecycleOwner) { user ->
            if (user != null) {
                viewModel.onCurrentUserChanged(user, userViewModel.dropInAvailable.value)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least started and restarts when it returns
            // there, so steps are not handled while the screen is in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.cartSteps.collect { step ->
                    when (step) {
                        // Each step picks the next UI: a bottom sheet for sign-in, location
                        // switch, profile creation or booking options, or an activity for payment
                        // card, checkout or contract details.
                        CartStep.SignIn -> showSignInView()
                        CartStep.SwitchLocation -> showSwitchToBookView()
                        CartStep.CreateProfile -> showCreateProfileView()
                        CartStep.BookingOptions -> showBookingOptionsView()
                        CartStep.AddPaymentCard -> launchAddPaymentCard()
                        is CartStep.Checkout -> startCheckout(step.region)
                        is CartStep.ContractDetails -> startContractDetails(step.region)
                    }
                }
            }
        }
    }

    private fun registerProfileResultListeners() {
        // The key matches the resultKey passed in showProfileRequiredDialog. Only an action value
        // of 3 opens the profile editor; any other value is ignored, and nothing opens while the
        // fragment is detached.
        parentFragmentManager.setFragmentResultListener("book.info.dialog.update.profile", this) { _, bundle ->
            if (bundle.getInt("book.info.dialog.result.action") == 3) {
                activity?.let { activity ->
                    val intent = Intent(activity, EditProfileActivity::class.java)
                    editProfileLauncher.launch(intent)
                }
            }
        }
        // The key matches the resultKey in showBillingInfoDialog, and the same action check
        // decides whether the add-card screen opens.
        parentFragmentManager.setFragmentResultListener("book.info.dialog.update.billing.info", this) { _, bundle ->
            if (bundle.getInt("book.info.dialog.result.action") == 3) {
                val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
                addPaymentCardLauncher.launch(intent)
            }
        }
    }

    /**
     * The spot picker returns its choice under this key, and only the parsed spot label is passed
     * on.
     */
    private fun registerBookingResultListener() {
        // Pick a spot result listener
        parentFragmentManager.setFragmentResultListener("reservation_result_request_key", this) { _, bundle ->
            viewModel.onSpotReserved(SyreNixFragment.parseResult(bundle).spotLabel)
        }
    }
    // endregion

    // region <BEGIN> Functions view -> viewmodel
    private fun handleError(error: ClassDetailError) {
        // Maps each error to its dialog or sheet. Only the Message and CheckInFailed cases carry
        // extra branching.
        when (error) {
            ClassDetailError.AddClientFailed -> showAddClientFailedDialog()
            ClassDetailError.AddClientRejected -> showAddClientFailedMessage()
            ClassDetailError.CancelFailed -> showCancelErrorDialog()
            is ClassDetailError.Message -> {
                val messageRes = error.messageRes
                // A resource id wins. Otherwise an error text containing the capacity phrase gets
                // the class-full text, and anything else gets the generic text; for example, a
                // null messageRes with a null message falls through to the generic text.
                val message = if (messageRes != null) {
                    getString(messageRes)
                } else if (error.message?.contains("class has reached maximum capacity") == true) {
                    getString(R.string.class_signup_full_error_message)
                } else {
                    getString(R.string.generic_error_message)
                }
                // With a resource message, any dismissal, including the OK button, clears the
                // error and leaves the screen. A raw message instead clears the error and reloads
                // the class, but only when OK is tapped.
                if (messageRes != null) {
                    showDialog(message, onDismiss = {
                        viewModel.clearError()
                        navigateAfterBookingAction()
                    })
                } else {
                    showDialog(message, listener = { dialog, _ ->
                        dialog.dismiss()
                        viewModel.clearError()
                        reloadClass()
                    })
                }
            }
            is ClassDetailError.NotCancellable -> showCannotCancelDialog(error.phoneNumber)
            is ClassDetailError.CheckInFailed -> {
                // Check-in failures are matched by exception type, so a permission exception is
                // never shown as the generic failure.
                when (error.error) {
                    is OutsideSignInWindowException ->
                        showDialog(getString(R.string.check_in_error_outside_window))
                    is OutsideCheckInRadiusException -> showOutsideCheckInRadiusSheet()
                    is LocationPermissionsNotEnabledException,
                    is PreciseLocationPermissionsNotEnabledException -> {
                        // Requests both location permissions and, at the same time, shows a sheet
                        // whose action opens this app's system settings page, where the user can
                        // grant them when the request is refused.
                        permissionsLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                        showLocationPermissionSheet({
                            context?.packageName?.let { packageName ->
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                            }
                        })
                    }
                    is ApplicationException -> showDialog(getString(R.string.failed_check_in))
                    else -> showError(error.error)
                }
            }
        }
    }

    /**
     * Handles a pick in the user list. It returns silently when the users are not loaded or the
     * picked id is not among them. A different family member is switched to first, and a
     * USER_CHANGED refresh event is raised.
     */
    private fun onUserSelected(
        userSelectedEvent: ClassBookingUserSelected,
        onBackPressed: () -> Unit,
        region: String,
    ) {
        viewModel.clearGuestSelection()

        val users = userViewModel.users.value ?: return
        var user = users.firstOrNull { it.userId == userSelectedEvent.user } ?: return

        // Switch to the selected user if it isn't the selected one yet
        if (user.isSelected.not()) {
            userViewModel.switchUser(userSelectedEvent.user, region)
            refreshViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
        }

        // A guest is identified by the typed name; family members by their user id as a string.
        val selectedUserId = userSelectedEvent.guestName ?: user.userId.toString()
        // A guest name makes the attendee a guest; otherwise a related user is a dependent and
        // everyone else is the organizer.
        val selectedUserType: GuestType =
            if (userSelectedEvent.guestName != null) {
                GuestType.GUEST
            } else if (user.isRelated) {
                GuestType.DEPENDENT
            } else {
                GuestType.ORGANIZER
            }

        // Short circuit if the already selected user is picked again
        val isBookingOrganizerForGuest = viewModel.selectedGuest != null && selectedUserType == GuestType.ORGANIZER
        if (user.isSelected && selectedUserType != GuestType.GUEST && isBookingOrganizerForGuest.not()) {
            onBackPressed()
            return
        }

        viewModel.selectAttendee(selectedUserId, selectedUserType)

        // For a guest, the row is rebuilt from the typed name so the options sheet shows the guest
        // rather than the signed-in user.
        if (selectedUserType == GuestType.GUEST) {
            viewModel.setGuestName(selectedUserId)
            user = user.copy(
                firstName = selectedUserId,
                fullName = selectedUserId,
                initials = initials(selectedUserId),
                lastName = null,
            )
        }
        // Drop-in is offered when either the user view model or the guest booking flag reports it
        // as available.
        val isDropIn = userViewModel.dropInAvailable.value == true
                || viewModel.guestBookingAvailable.value == true
        viewModel.showBookingOptions(
            BookingOptionsState.UserOptions(user, isDropIn, null, false)
        )
    }

    /**
     * Schedules the check-in alarm only when the fragment is attached and the class has a
     * start-to-end range. A start time that fails to format becomes "TBD", and the class link uses
     * the current user's full name, or an empty name, plus both brand colours.
     */
    private fun ClassEntity.scheduleCheckInReminder() {
        val context = this@ClassDetailFragment.context
        val schedule = this.dateTime
        if (context != null && schedule is ScheduleTime.ScheduleRange) {
            val classId = this.id
            val startTime = schedule.startDateTime
            val formattedStartTime = formatDateTime(schedule.startDateTime, reminderTimeFormat()) ?: "TBD"
            val className = this.name
            val locationName = this.location.name
            val siteId = this.location.siteId
            val classLink = viewModel.buildClassLink(
                userViewModel.currentUser.value?.fullName ?: "",
                colorResourceToHex(requireContext(), R.color.primary_brand),
                colorResourceToHex(requireContext(), R.color.secondary_brand)
            )
            scheduleCheckInAlarm(
                context,
                CheckInData(classId, startTime, formattedStartTime, className, locationName, siteId, classLink)
            )
        }
    }
    // endregion

    // region <BEGIN> Functions viewmodel -> view
    private fun shareClass() {
        // With link shortening on, the share happens when the shortened link flow emits. Each
        // emitted link starts a share intent while the view exists, and the method returns before
        // the direct-link path.
        if (DevelopmentFlags.LINK_SHORTENING.isEnabled()) {
            viewModel.shortenedClassLink(
                userViewModel.currentUser.value?.fullName ?: "",
                colorResourceToHex(requireContext(), R.color.primary_brand),
                colorResourceToHex(requireContext(), R.color.secondary_brand)
            )
                .onEach { link ->
                    startActivity(
                        createShareIntent(
                            requireContext(),
                            viewModel.buildShareMessage(link)
                        )
                    )
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
            return
        }
        // Without shortening, the link is built right away with the same name and colours.
        val context = requireContext()
        val classLink = viewModel.buildClassLink(
            userViewModel.currentUser.value?.fullName ?: "",
            colorResourceToHex(requireContext(), R.color.primary_brand),
            colorResourceToHex(requireContext(), R.color.secondary_brand)
        )
        startActivity(
            createShareIntent(context, viewModel.buildShareMessage(classLink))
        )
    }

    /**
     * Gives callers the navigation arguments this screen was opened with.
     */
    fun getSearchArgs() = navArgs

    /**
     * Reloads the cart for the current user and this class's identifiers; used after sign-in,
     * profile creation and each cart change.
     */
    fun reloadAfterChange() {
        viewModel.loadCart(
            userViewModel.currentUserId,
            navArgs.classId,
            navArgs.locationId,
            navArgs.siteId,
            navArgs.classInstanceId,
        )
    }

    /**
     * Loads the class again with the original arguments; used by most success and error paths.
     */
    private fun reloadClass() {
        viewModel.loadClass(navArgs.siteId, navArgs.classId, navArgs.isEnrollment)
    }

    private fun launchBuyServices(classEntity: ClassEntity) {
        val intent = Intent(requireContext(), BuyServicesActivity::class.java)
        val bundle = Bundle()
        // The class is serialized with the enrollment flag from the arguments, and the region is
        // set to class details; the result returns through checkoutLauncher.
        bundle.putSerializable(
            "posServicesFragment_ARG_CLASS",
            classEntity.toClassTypeObject(navArgs.isEnrollment)
        )
        bundle.putString(
            "posServicesFragment_ARG_REGION",
            AnalyticsKeys.Region.classDetails,
        )
        intent.putExtras(bundle)
        checkoutLauncher.launch(intent)
    }

    private fun navigateToClassDetails(classEntity: ClassEntity) {
        findNavController().navigate(
            ClassDetailFragmentDirections.actionToClassInfo(classEntity.toClassTypeObject(false))
        )
    }

    private fun startCheckout(region: String) {
        // Does nothing while the fragment has no activity. Both purchase screens report back
        // through checkoutLauncher.
        activity?.let { activity ->
            val intent = CheckoutActivity.createIntent(activity, createCheckoutValues(region))
            checkoutLauncher.launch(intent)
        }
    }

    private fun startContractDetails(region: String) {
        activity?.let { activity ->
            val intent = ContractDetailsActivity2.createIntent(activity, createCheckoutValues(region))
            checkoutLauncher.launch(intent)
        }
    }

    private fun createCheckoutValues(region: String): CheckoutValues {
        // Every checkout from this screen uses the CLASS type; only the region varies.
        return CheckoutValues(
            CheckoutType.CLASS,
            region = region,
        )
    }

    private fun launchFitmetrix(fitmetrixData: FitmetrixData) {
        context?.let { context ->
            val intent = CustomTabsIntent.Builder(customTabsSession).applyTheme(context).build()
            intent.launchUrl(context, fitmetrixData.uri)
        }
    }

    private fun launchLivestream(livestreamUri: Uri) {
        context?.let { context ->
            val intent = CustomTabsIntent.Builder().applyTheme(context).build()
            intent.launchUrl(context, livestreamUri)
        }
    }

    private fun launchLogin() {
        val intent = Intent(context, AuthenticationActivity::class.java)
        // Opens authentication in login mode, and the result is handled by loginLauncher.
        intent.putExtras(AuthenticationActivityArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
        loginLauncher.launch(intent)
    }

    private fun launchAddPaymentCard() {
        val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
        addPaymentCardLauncher.launch(intent)
    }

    private fun showSyreNix(syreNix: ClassDetailAction.SyreNix.Show) {
        // Reads the class carting flags directly rather than isDalronoCartingEnabled(), so
        // enrollments follow the class flags here. Picking is reserve-only when a spot is already
        // reserved or those flags are off.
        val isReserveOnly = syreNix.isReserved
                || DevelopmentFlags.DALRONO_CARTING_CLASSES_V2.isEnabled().not()
                || ProductFlags.DALRONO_CARTING_CLASSES.isEnabled().not()
        // Opens the spot picker with the layout converted for Android, plus the attendance type,
        // capacity and reserve-only flag.
        findNavController().navigate(
            ClassDetailFragmentDirections.actionToSyreNix(
                syreNix.configuration.toAndroid(),
                syreNix.attendanceTypeId,
                syreNix.maxCapacity,
                isReserveOnly
            )
        )
    }

    private fun navigateToBookingAction(
        origin: String,
        bookingAction: ClassDetailAction.Booking,
    ) {
        // Passes the action's simple class name as a string, so a Booked action is sent as
        // "Booked".
        findNavController()
            .navigate(
                ClassDetailFragmentDirections.actionToBookingResult(
                    origin,
                    bookingAction.javaClass.simpleName
                )
            )
    }

    /**
     * Returns to the screen the booking was started from, or reloads the class when it can't.
     */
    private fun navigateAfterBookingAction(bookingAction: ClassDetailAction.Booking? = null) {
        // The region is read from the current back stack entry under a key taken from a string
        // resource. Only a home or profile region together with an action leads to the booking
        // result screen; every other case pops.
        val region = findNavController().currentBackStackEntry
            ?.arguments
            ?.getString(getString(R.string.nav_key_region))
        safeLet(region, bookingAction) { safeRegion, safeBookingAction ->
            if (safeRegion == "home" || safeRegion == "profile") {
                navigateToBookingAction(safeRegion, safeBookingAction)
            } else {
                popAfterBookingAction(bookingAction)
            }
        } ?: popAfterBookingAction(bookingAction)
    }

    private fun popAfterBookingAction(bookingAction: ClassDetailAction.Booking?) {
        // With the exit flag on, cancellations and waitlist changes leave a snackbar behind before
        // the pop; Booked and null actions show none.
        if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
            when (bookingAction) {
                ClassDetailAction.Booking.Cancelled ->
                    showSnackbar(getString(R.string.booking_cancel_success))
                ClassDetailAction.Booking.LeftWaitlist ->
                    showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                is ClassDetailAction.Booking.Waitlisted -> {
                    val className = bookingAction.classEntity?.name
                    if (className != null) {
                        showSnackbar(getString(R.string.booking_you_are_on_waitlist, className))
                    } else {
                        showSnackbar(getString(R.string.booking_you_are_on_waitlist_null_class))
                    }
                }
                else -> Unit
            }
        }
        // When there is nothing to pop, the screen stays and reloads the class instead.
        if (!findNavController().popBackStack()) {
            reloadClass()
        }
    }

    private fun handleBookingAction(action: ClassDetailAction) {
        // Routes every action from the view model; unlisted actions are only logged.
        when (action) {
            ClassDetailAction.Booking.LoginRequired -> launchLogin()
            is ClassDetailAction.Booking.ContractDetails -> startContractDetails(action.region)
            is ClassDetailAction.Booking.Checkout -> startCheckout(action.region)
            is ClassDetailAction.Booking.ClassInfo -> navigateToClassDetails(action.classEntity)
            is ClassDetailAction.Booking.BuyServices -> launchBuyServices(action.classEntity)
            is ClassDetailAction.Booking.Fitmetrix -> launchFitmetrix(action.data)
            ClassDetailAction.Booking.Cancel -> {
                // With guest cancellations on and several bookings, the current user's cancellable
                // bookings go into a selection sheet. A single guest booking with the flag on only
                // shows a toast. A guest booking with the flag off shows the cannot-cancel dialog
                // with the studio number, and any other booking shows the normal confirmation.
                val guestCancellations = DevelopmentFlags.GUEST_CANCELLATIONS
                if (guestCancellations.isEnabled() && viewModel.bookingDetails.hasMultipleBookings()) {
                    userViewModel.currentUser.value?.let { user ->
                        viewModel.cancellableBookings(user)?.let { bookings ->
                            showGuestCancellationSheet(bookings) { booking, dismissBottomSheet ->
                                cancelGuestBooking(booking, dismissBottomSheet)
                            }
                        }
                    }
                } else if (guestCancellations.isEnabled() && viewModel.bookingDetails.isGuestBooking()) {
                    Toast.makeText(requireContext(), "Cancel for single guest", Toast.LENGTH_SHORT).show()
                } else if (viewModel.bookingDetails.isGuestBooking()) {
                    showCannotCancelDialog(viewModel.studioPhoneNumber)
                } else {
                    showCancelConfirmation()
                }
            }
            ClassDetailAction.Booking.LateCancel -> {
                // Same decision order as Cancel, ending in the late-cancel confirmation instead.
                val guestCancellations = DevelopmentFlags.GUEST_CANCELLATIONS
                if (guestCancellations.isEnabled() && viewModel.bookingDetails.hasMultipleBookings()) {
                    userViewModel.currentUser.value?.let { user ->
                        viewModel.cancellableBookings(user)?.let { bookings ->
                            showGuestCancellationSheet(bookings) { booking, dismissBottomSheet ->
                                cancelGuestBooking(booking, dismissBottomSheet)
                            }
                        }
                    }
                } else if (guestCancellations.isEnabled() && viewModel.bookingDetails.isGuestBooking()) {
                    Toast.makeText(requireContext(), "Late Cancel for single guest", Toast.LENGTH_SHORT).show()
                } else if (viewModel.bookingDetails.isGuestBooking()) {
                    showCannotCancelDialog(viewModel.studioPhoneNumber)
                } else {
                    showLateCancelConfirmation()
                }
            }
            ClassDetailAction.Booking.CancelForGuest -> {
                // A single booking is cancelled directly, with a no-op callback since there is no
                // sheet to close; several bookings open the selection sheet, and a null list does
                // nothing.
                val bookings = viewModel.cancellableBookings()
                if (bookings != null) {
                    if (bookings.size == 1) {
                        cancelGuestBooking(bookings.first()) {}
                    } else {
                        showGuestCancellationSheet(bookings) { booking, dismissBottomSheet ->
                            cancelGuestBooking(booking, dismissBottomSheet)
                        }
                    }
                }
            }
            ClassDetailAction.Booking.LeaveWaitlist -> showLeaveWaitlistDialog()
            is ClassDetailAction.Booking.GuestBookingOptions -> showGuestBookingOptions()
            is ClassDetailAction.Booking.Booked -> {
                // The first booking result completes the booking, records it as a guest booking
                // when an attendee name is present, and shows the confirmation. Later results only
                // mark the booking as updated, then leave or reload and report a changed spot.
                if (isInitialAction) {
                    viewModel.onBookingCompleted()
                    viewModel.trackBooking(
                        TrackingInfo.source(),
                        isGuestBooking = !action.attendeeName.isNullOrBlank()
                    )
                    showBookingConfirmation(action.classEntity, action.showCalendar, action)
                } else {
                    userViewModel.setBookingUpdated(true)
                    refreshViewModel.onRefreshEvent(RefreshEventType.BOOKING_UPDATED)
                    if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                        navigateAfterBookingAction(action)
                    } else {
                        reloadClass()
                    }
                    action.spotNumber?.let { showSpotChanged(it) }
                }
                // The check-in reminder is scheduled on both paths whenever the flag is on.
                if (DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()) {
                    action.classEntity.scheduleCheckInReminder()
                }
            }
            is ClassDetailAction.Booking.Waitlisted -> {
                // Waitlisting always marks the booking as updated. With the exit flag on, the
                // snackbar comes from popAfterBookingAction; otherwise it is shown here before the
                // reload.
                userViewModel.setBookingUpdated(true)
                refreshViewModel.onRefreshEvent(RefreshEventType.BOOKING_UPDATED)
                if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                    navigateAfterBookingAction(ClassDetailAction.Booking.Waitlisted(action.classEntity))
                } else {
                    val className = action.classEntity?.name
                    if (className != null) {
                        showSnackbar(getString(R.string.booking_you_are_on_waitlist, className))
                    } else {
                        showSnackbar(getString(R.string.booking_you_are_on_waitlist_null_class))
                    }
                    reloadClass()
                }
            }
            ClassDetailAction.Booking.Cancelled -> {
                userViewModel.setBookingUpdated(true)
                refreshViewModel.onRefreshEvent(RefreshEventType.BOOKING_UPDATED)
                // Removes the alarm scheduled by scheduleCheckInReminder, identified by the site
                // and class from the arguments.
                if (DevelopmentFlags.LOCATION_GATED_CONSUMER_CHECK_IN.isEnabled()) {
                    cancelCheckInAlarm(requireContext(), siteId = navArgs.siteId.toInt(), classId = navArgs.classId.toInt())
                }
                if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                    navigateAfterBookingAction(ClassDetailAction.Booking.Cancelled)
                } else {
                    showSnackbar(getString(R.string.booking_cancel_success))
                    reloadClass()
                }
            }
            ClassDetailAction.Booking.LeftWaitlist -> {
                userViewModel.setBookingUpdated(true)
                refreshViewModel.onRefreshEvent(RefreshEventType.BOOKING_UPDATED)
                if (DevelopmentFlags.EXIT_CLASS_DETAILS_POST_BOOKING.isEnabled()) {
                    navigateAfterBookingAction(ClassDetailAction.Booking.LeftWaitlist)
                } else {
                    showSnackbar(getString(R.string.booking_you_have_left_waitlist))
                    reloadClass()
                }
            }
            ClassDetailAction.Livestream.TooEarly -> showDialog(getString(R.string.live_stream_too_early))
            is ClassDetailAction.Livestream.Open -> launchLivestream(action.uri)
            ClassDetailAction.Livestream.Ended -> showDialog(getString(R.string.live_stream_ended))
            is ClassDetailAction.SyreNix.Show -> showSyreNix(action)
            is ClassDetailAction.SyreNix.SpotNotAvailable ->
                showSpotNotAvailable(action.syreNix, action.classEntity, action.showCalendar)
            is ClassDetailAction.SyreNix.SpotChanged -> showSpotChanged(action.spotNumber)
            is ClassDetailAction.SyreNix.ClassFull -> if (action.details != null) {
                showSpotNotAvailableFullClass()
            }
            is ClassDetailAction.SyreNix.WaitlistOnly -> if (action.details != null) {
                showWaitlistFullClass()
            }
            else -> Logger.log("Nothing to do here.")
        }
    }

    private fun onActionClicked() {
        viewModel.onEvent(ClassDetailEvent.ActionClicked)
    }

    private fun showBookingConfirmation(
        classEntity: ClassEntity,
        showCalendar: Boolean,
        action: ClassDetailAction.Booking? = null,
    ) {
        // A booked attendee name is cut to its first space-separated word. Without one, the
        // current user's full name is used only for a related user, so the organizer gets a null
        // name.
        val booked = action as? ClassDetailAction.Booking.Booked
        val attendeeName = if (booked?.attendeeName != null) {
            booked.attendeeName?.split(" ")?.firstOrNull()
        } else {
            userViewModel.currentUser.value
                ?.takeIf { it.isRelated }
                ?.fullName
        }
        // With the sheet flag on, the booking result is cleared and the booking is marked updated.
        // The sheet state is then stored so calendar results can reach the sheet, and the method
        // returns before the dialog path.
        if (DevelopmentFlags.BOOKING_SUCCESS_BOTTOM_SHEET.isEnabled()) {
            viewModel.clearBookingResult()
            userViewModel.setBookingUpdated(true)
            refreshViewModel.onRefreshEvent(RefreshEventType.BOOKING_UPDATED)
            val sheetState = BookingSuccessSheetState(
                BookingState.ClassState(classEntity, attendeeName),
                !showCalendar,
                viewModel.className,
            )
            bookingSheet = sheetState
            showBookingSuccessSheet(
                sheetState,
                AnalyticsKeys.Screen.classDetails,
                AnalyticsKeys.Region.classDetails,
                context?.let { Permissions.hasCalendarPermission(it) } ?: false,
                {
                    trackShareClicked(AnalyticsKeys.Region.classDetails, AnalyticsKeys.Element.bookingSuccessSheet)
                    shareClass()
                },
                {
                    trackAddToCalendarClicked(AnalyticsKeys.Region.classDetails, AnalyticsKeys.Element.bookingSuccessSheet)
                    viewModel.bookingDetails.onAddToCalendarClicked()
                },
                {
                    // Dismissing the sheet forgets its state, so later calendar results go to a
                    // snackbar, then reloads the class.
                    bookingSheet = null
                    reloadClass()
                },
                {
                    trackInteraction(
                        action = AnalyticsKeys.Action.viewBooking,
                        screen = AnalyticsKeys.Screen.classDetails.screen,
                        region = AnalyticsKeys.Region.bookingSuccess,
                        feature = AnalyticsKeys.Element.viewBooking.key,
                        name = AnalyticsKeys.Category.booking,
                    )
                    navigateAfterBookingAction(action)
                },
            )
            return
        }
        // Dialog path: bookingSheet stays null, and dismissing the dialog marks the booking
        // updated and reloads the class.
        val confirmationState = BookingDialogState()
        confirmationState.showDialog(BookingState.ClassState(classEntity, attendeeName), !showCalendar)
        binding?.bookingConfirmationComposeView?.setContent {
            BmaTheme {
                BookingSuccessDialog(
                    confirmationState,
                    {
                        trackAddToCalendarClicked(AnalyticsKeys.Region.classDetails, AnalyticsKeys.Element.bookingConfirmation)
                        viewModel.bookingDetails.onAddToCalendarClicked()
                    },
                    {
                        userViewModel.setBookingUpdated(true)
                        refreshViewModel.onRefreshEvent(RefreshEventType.BOOKING_UPDATED)
                        reloadClass()
                    },
                )
            }
        }
    }

    private fun showSignInView() {
        // All the cart step sheets share one compose view, so each step replaces the previous
        // sheet's content.
        binding?.bottomSheetComposeView?.setContent {
            BmaTheme {
                SignInBottomSheet({ launchLogin() })
            }
        }
    }

    private fun showSwitchToBookView() {
        binding?.bottomSheetComposeView?.setContent {
            BmaTheme {
                val locationName by viewModel.locationSwitcher.locationName.observeAsState()
                SwitchToBookBottomSheet(
                    locationName,
                    { showSwitchLocationTransition(onDismiss = {}) }
                )
            }
        }
    }

    private fun showBookingOptionsView() {
        binding?.bottomSheetComposeView?.setContent {
            BmaTheme {
                // The options sheet renders while the state is anything but Hidden and the user's
                // options exist. The guest options sheet is added for Content or Loading, and
                // re-picking the same user calls back into this method, which renders it again.
                val state = viewModel.bookingOptionsState.collectAsState().value
                if (state !is BookingOptionsState.Hidden) {
                    viewModel.userBookingOptions.value?.let { options ->
                        BookingOptionsBottomSheet(
                            options,
                            false,
                            { refreshGuests(false) },
                            { viewModel.bookSelected(AnalyticsKeys.Region.bookingOptions) },
                            { viewModel.dismissBookingOptions() },
                        )
                    }
                }
                if (state is BookingOptionsState.Content || state is BookingOptionsState.Loading) {
                    showGuestBookingOptionsSheet(
                        state,
                        { userSelectedEvent ->
                            onUserSelected(
                                userSelectedEvent,
                                ::showBookingOptionsView,
                                AnalyticsKeys.Region.bookingOptions,
                            )
                        },
                        { pricingOptionClickEvent ->
                            viewModel.selectPricingOption(pricingOptionClickEvent, AnalyticsKeys.Region.bookingOptions)
                        },
                        ::showGuestSelection,
                    )
                }
            }
        }
    }

    private fun showCreateProfileView() {
        binding?.bottomSheetComposeView?.setContent {
            BmaTheme {
                val profileCheckState = viewModel.profileCheck.collectAsState()
                // Missing required fields offer profile creation, whose result reloads the cart. A
                // studio-only profile offers a call to the raw phone number, and any other state
                // renders nothing.
                if (profileCheckState.value?.createProfileResult?.isMissingRequiredFields == true) {
                    CreateProfileBottomSheet({
                        profileUpdateLauncher.launch(Intent(requireActivity(), EditProfileActivity::class.java))
                    })
                } else if (profileCheckState.value?.mustContactStudio == true) {
                    CallStudioBottomSheet({
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + profileCheckState.value?.createProfileResult?.rawPhoneNumber)
                        startActivity(intent)
                    })
                }
            }
        }
    }

    private fun showSnackbar(message: String) {
        // Anchored above the bottom layout so the snackbar does not cover it; nothing shows
        // without a binding.
        binding?.let { thisBinding ->
            Snackbar.make(thisBinding.rootLayout, message, Snackbar.LENGTH_SHORT)
                .setAnchorView(thisBinding.bottomLayout)
                .show()
        }
    }

    private fun showSpotChanged(spotNumber: String) {
        val message = getString(R.string.spot_changed, spotNumber)
        showSnackbar(message)
    }

    private fun showSpotNotAvailable(
        syreNix: ClassDetailAction.SyreNix.Show,
        classEntity: ClassEntity,
        showCalendar: Boolean,
    ) {
        // Try again reopens the picker with the same request. Dismiss switches later Booked
        // actions to the update path and shows the confirmation for the current booking.
        context?.let { context ->
            Logger.log(getString(R.string.spot_not_available))
            AlertDialogBuilder(context)
                .setTitle(R.string.something_went_wrong)
                .setMessage(R.string.spot_not_available)
                .setPositiveButton(R.string.try_again) { dialog, _ ->
                    dialog.dismiss()
                    showSyreNix(syreNix)
                }
                .setNegativeButton(R.string.dismiss) { dialog, _ ->
                    dialog.dismiss()
                    isInitialAction = false
                    showBookingConfirmation(classEntity, showCalendar)
                }
                .show()
        }
    }

    private fun showSpotNotAvailableFullClass() {
        context
            ?.let {
                // Not cancelable, so the user must choose; viewing the schedule leaves through the
                // no-action path, which pops or reloads.
                AlertDialogBuilder(it)
                    .setMessage(R.string.spot_not_available_full_class_message)
                    .setPositiveButton(R.string.view_schedule) { _, _ -> navigateAfterBookingAction() }
                    .setNegativeButton(R.string.dismiss, null)
                    .setCancelable(false)
                    .show()
            }
    }

    private fun showWaitlistFullClass() {
        context
            ?.let {
                // Joining the waitlist just refreshes the view model; dismiss leaves the dialog
                // with no further action.
                AlertDialogBuilder(it)
                    .setMessage(R.string.spot_not_available_waitlist_class_message)
                    .setPositiveButton(R.string.action_waitlist_class) { _, _ ->
                        viewModel.refresh()
                    }
                    .setNegativeButton(R.string.dismiss, null)
                    .setCancelable(false)
                    .show()
            }
    }

    private fun showLeaveWaitlistDialog() {
        context?.let {
            // Leaves the waitlist only on confirmation; the outcome arrives later as a
            // LeftWaitlist action.
            AlertDialogBuilder(it)
                .setMessage(R.string.leave_waitlist_message)
                .setPositiveButton(R.string.leave_waitlist_button_text) { _, _ ->
                    viewModel.leaveWaitlist()
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun showCannotCancelDialog(phoneNumber: String) {
        // The number appears in the message, and the call button opens the dialer with it.
        context?.let { thisContext ->
            AlertDialogBuilder(thisContext)
                .setMessage(this.getString(R.string.cannot_cancel_message, phoneNumber))
                .setPositiveButton(R.string.call_menu_title) { _, _ ->
                    dialNumber(phoneNumber)
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call.
     */
    private fun dialNumber(number: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        intent.data = Uri.parse("tel: $number")
        startActivity(intent)
    }

    private fun showCalendarPicker(calendars: List<DeviceCalendar>) {
        context?.let { context ->
            AlertDialogBuilder(context)
                .setSingleChoiceItems(calendars.map { it.name }.toTypedArray(), -1) { dialog, which ->
                    addToCalendar(calendars[which].id)
                    dialog.dismiss()
                }
                .show()
        }
    }

    private fun addToCalendar(calendarId: Long) {
        // While the success sheet is showing, success marks the sheet and failure shows a toast;
        // otherwise either outcome becomes a snackbar.
        viewModel.bookingDetails.addToCalendar(calendarId) { result ->
            val sheet = bookingSheet
            if (sheet != null) {
                if (result is Outcome.Success) {
                    sheet.markAddedToCalendar()
                } else {
                    Toast.makeText(requireContext(), R.string.calendar_not_available, Toast.LENGTH_SHORT).show()
                }
            } else {
                val message = getString(
                    if (result is Outcome.Success) R.string.calendar_added_success else R.string.calendar_not_available
                )
                showSnackbar(message)
            }
        }
    }

    private fun cancelGuestBooking(booking: GuestBooking, onCancellationStarted: () -> Unit) {
        // Only guest attendees get a guest cancel parameter; any other attendee passes null.
        val guestCancelParam = if (booking.attendee is Attendee.Guest) {
            GuestCancelParam.Guest(booking.attendee.id)
        } else {
            null
        }
        // The booking's own cancellability picks the dialog, so guests in one list can get
        // different dialogs.
        when (booking.cancellability) {
            CancellabilityStatus.EARLY_CANCELLABLE ->
                showCancelConfirmation(booking.user.fullName, guestCancelParam, onCancellationStarted)
            CancellabilityStatus.LATE_CANCELLABLE ->
                showLateCancelConfirmation(booking.user.fullName, guestCancelParam, onCancellationStarted)
            CancellabilityStatus.NOT_CANCELLABLE ->
                showCannotCancelDialog(viewModel.studioPhoneNumber)
        }
    }

    private fun showCancelConfirmation(
        name: String? = null,
        guestCancelParam: GuestCancelParam? = null,
        onCancellationStarted: () -> Unit = {},
    ) {
        // A name produces the named message, for example when cancelling a guest's booking from
        // the sheet.
        context?.let { context ->
            val message = name
                ?.let { guestName ->
                    getString(R.string.cancel_class_confirmation_message_named, guestName)
                }
                ?: getString(R.string.cancel_class_confirmation_message)

            AlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(R.string.cancel_booking_button_text) { _, _ ->
                    viewModel.cancelBooking(false, guestCancelParam)
                    // Runs after the cancel request starts, letting the guest sheet close itself.
                    onCancellationStarted()
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun showLateCancelConfirmation(
        name: String? = null,
        guestCancelParam: GuestCancelParam? = null,
        onCancellationStarted: () -> Unit = {},
    ) {
        context?.let { context ->
            val message = name
                ?.let { guestName ->
                    getString(R.string.class_late_cancel_message_named, guestName)
                }
                ?: getString(R.string.class_late_cancel_message)

            AlertDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(R.string.late_cancel_booking_button_text) { _, _ ->
                    viewModel.cancelBooking(true, guestCancelParam)
                    onCancellationStarted()
                }
                .setNegativeButton(R.string.dismiss, null)
                .show()
        }
    }

    private fun showAddClientFailedDialog() {
        // Tapping OK reloads the class; the rejected variant below only informs.
        showDialog(getString(R.string.add_client_to_class_failed), listener = { _, _ ->
            reloadClass()
        })
    }

    private fun showAddClientFailedMessage() {
        showDialog(getString(R.string.add_client_to_class_failed))
    }

    private fun showCancelErrorDialog() {
        showDialog(getString(R.string.cancel_error_message))
    }

    private fun showBillingInfoDialog() {
        // The result key ties this dialog to the billing listener registered in onCreate.
        findNavController().showConfirmDialog(
            /* title = */ getString(R.string.profile_missing_billing_info_title),
            /* description = */ getString(R.string.profile_missing_billing_info),
            /* positiveText = */ getString(R.string.profile_missing_billing_info_button),
            /* negativeText = */ getString(R.string.not_now),
            /* resultKey = */ "book.info.dialog.update.billing.info",
        )
    }

    private fun showProfileRequiredDialog(
        allowCreateSubscriberClientProfileResult: AllowCreateSubscriberClientProfileResult,
    ) {
        // Missing fields get a dialog whose result opens the profile editor. Otherwise the user is
        // sent to the call-to-complete-profile screen with both phone number forms and the BOOK
        // action.
        if (allowCreateSubscriberClientProfileResult.isMissingRequiredFields) {
            findNavController().showConfirmDialog(
                /* title = */ getString(R.string.profile_missing_required_fields_title),
                /* description = */ getString(R.string.profile_missing_required_fields),
                /* positiveText = */ getString(R.string.profile_missing_required_fields_button),
                /* negativeText = */ getString(R.string.not_now),
                /* resultKey = */ "book.info.dialog.update.profile",
            )
            return
        }
        findNavController().navigateToCompleteProfileCall(
            allowCreateSubscriberClientProfileResult.rawPhoneNumber,
            allowCreateSubscriberClientProfileResult.displayPhoneNumber,
            /* action = */ CallToCompleteProfileFragment.Action.BOOK,
        )
    }

    private fun showDialogFragment(dialogFragment: DialogFragment, tag: String) {
        // Uses the activity's fragment manager and does nothing once the fragment is detached.
        activity?.run {
            supportFragmentManager?.let {
                dialogFragment.show(it, tag)
            }
        }
    }

    private fun showError(dialogFragment: DialogFragment) {
        showDialogFragment(dialogFragment, "error dialog tag")
    }

    private fun showError(error: Throwable) {
        // At most one error dialog shows at a time: a dialog already under the shared tag
        // suppresses new ones. Network errors get the network dialog, application errors show
        // their message or an empty one, and others get the generic dialog.
        val dialogFragment = activity?.supportFragmentManager
            ?.findFragmentByTag("error dialog tag") as DialogFragment?
        if (dialogFragment == null) {
            when (error) {
                is NoNetworkException -> showError(NetworkErrorDialogFragment())
                is VolleyError -> showError(NetworkErrorDialogFragment())
                is ApplicationException -> showDialog(error.message ?: "")
                else -> showError(ErrorDialogFragment())
            }
        }
    }

    private fun showDialog(
        message: String,
        onDismiss: DialogInterface.OnDismissListener? = null,
        listener: DialogInterface.OnClickListener? = null,
    ) {
        // Touching outside does not close the dialog. Either callback may be null, and the OK
        // button still dismisses, which fires onDismiss.
        context?.let { thisContext ->
            AlertDialogBuilder(thisContext)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setOnDismissListener(onDismiss)
                .create()
                .apply {
                    setCanceledOnTouchOutside(false)
                    show()
                }
        }
    }

    private fun showGuestSelection() {
        // Both selections are cleared before a new guest name is taken.
        viewModel.clearGuestSelection()
        viewModel.clearBookingResult()
        // The guest's row as refreshGuests lists it, its name form open.
        val guest = userViewModel.currentUser.value?.copy(
            firstName = "",
            fullName = getString(R.string.a_guest),
            initials = "",
            lastName = null,
            isSelected = false,
            isGuest = true,
        ) ?: return
        // A one-row sheet with the name field focused from the start; choosing dismisses it and
        // adds the guest only when a name was typed.
        showBottomSheet { dismiss ->
            val focusState = remember { mutableStateOf(true) }
            LazyColumn(Modifier.padding(16.dp)) {
                item {
                    renderUserItem(null, { userSelected ->
                        dismiss()
                        userSelected.guestName?.let { switchGuest(it, AnalyticsKeys.Region.guestName) }
                    }, listOf(guest), focusState, 0, guest)
                }
            }
        }
    }

    private fun switchGuest(
        guestName: String,
        region: String,
    ) {
        // A guest is booked by the primary user, so switch back from a dependent first
        if (userViewModel.currentUser.value?.isRelated == true) {
            // Needs the primary user to be known; otherwise the guest is added for the current
            // dependent.
            userViewModel.primaryUser.value?.let { userIdentityState ->
                userViewModel.switchUser(userIdentityState.userId, AnalyticsKeys.Region.bookingOptions)
                refreshViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
            }
        }
        viewModel.addGuest(guestName)
    }

    private fun showGuestBookingOptions() {
        // Does nothing without a current user. Drop-in is passed as true, and the sheet follows
        // the booking options state flow.
        userViewModel.currentUser.value
            ?.let { value ->
                // Book for the selected guest if there is one
                val guestName = viewModel.selectedGuest?.name
                val user = guestName?.let {
                    value.copy(
                        firstName = it,
                        fullName = it,
                        initials = initials(it),
                        lastName = null,
                    )
                } ?: value
                viewModel.showBookingOptions(
                    BookingOptionsState.UserOptions(user, true, null, false)
                )
                showGuestBookingOptionsBottomSheet(
                    viewModel.bookingOptionsState,
                    { refreshGuests(true) },
                    { userSelectedEvent ->
                        onUserSelected(
                            userSelectedEvent,
                            ::showBookingOptionsView,
                            AnalyticsKeys.Region.guestBookingOptions,
                        )
                    },
                    ::showGuestSelection,
                    { viewModel.bookSelected(AnalyticsKeys.Region.guestBookingOptions) },
                    { pricingOptionClickEvent ->
                        viewModel.selectPricingOption(pricingOptionClickEvent, AnalyticsKeys.Region.guestBookingOptions)
                    },
                    { viewModel.dismissBookingOptions() },
                )
            }
    }

    private fun refreshGuests(guestOnly: Boolean) {
        // A full refresh reloads the users first, while a guest-only refresh keeps them.
        if (guestOnly.not()) {
            // Force reload of user identities, a user may have been added
            userViewModel.refreshUsers()
        }
        val guestName = viewModel.selectedGuest?.name
        // Both the user list and the current user must be loaded, or no selection is shown.
        val fetchedResult = userViewModel.users.value ?: return
        val currentUser = userViewModel.currentUser.value ?: return
        val userList = ArrayList<UserIdentityState>()
        // A guest-only refresh with guest booking available lists only a guest row, selected when
        // a guest name exists. Otherwise the full user list is used, including a guest-only
        // request when guest booking is unavailable.
        if (guestOnly && viewModel.guestBookingAvailable.value == true) {
            userList.add(
                currentUser.copy(
                    firstName = "",
                    fullName = getString(R.string.a_guest),
                    initials = "",
                    lastName = null,
                    isSelected = guestName != null,
                    isGuest = true,
                    isBookable = true,
                    isDropInAvailable = viewModel.locationCheckIn.isEnabled(),
                )
            )
        } else {
            // These states are the same objects held by userViewModel.users, so setting
            // cancellable and isSelected changes them there too.
            userList.addAll(fetchedResult)
            userList.forEach { userIdentityState ->
                userIdentityState.cancellable = viewModel.isCancellable(userIdentityState.userId.toString())
                // When booking for a guest, no family member stays selected
                userIdentityState.isSelected = if (guestName != null) {
                    false
                } else {
                    userIdentityState.isSelected
                }
            }
        }
        // Passes the selected guest name, null when no guest is selected, along with the list.
        viewModel.showUserSelection(userList, guestName)
    }
    // endregion
}
