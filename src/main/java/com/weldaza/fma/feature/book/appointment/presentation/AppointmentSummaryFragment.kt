/*
 * Builds the appointment summary screen in Compose and carries the user from that summary into
 * checkout. The fragment observes two streams from its own AppointmentSummaryViewModel.
 * Profile-creation events lead to dialogs or toasts. Cart events launch checkout, close the host
 * activity or show errors. A PendingAppointmentViewModel shared with the activity supplies the
 * pending service and its user id, which reloads and note updates pass back to the summary model.
 * Results from launched activities and dialogs come back through two activity-result launchers and
 * two fragment-result listeners. Those results reset the view state, close the screen or reload
 * the appointment.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import app.analytics.Analytics
import app.analytics.sendScreenView
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import app.appointment.view.BookingState
import app.appointment.view.NoteState
import app.appointment.view.PricingOptionClickEvent
import app.appointment.view.ProfileCreationState
import breadcrumbs.CancelEventLabels
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState2
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.AppointmentSummaryToolbar
import com.weldaza.fma.feature.book.showBillingInfoMissingDialog
import com.weldaza.fma.feature.book.showCartValidationError
import com.weldaza.fma.feature.book.showCompleteProfileDialog
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentSummaryViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.PendingAppointmentViewModel
import com.weldaza.fma.feature.buy.toAppointment
import com.weldaza.fma.feature.location.util.showAddNoteBottomSheet
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.views.AddPaymentCardActivity
import com.weldaza.fma.views.CheckoutActivity
import com.weldaza.fma.views.ContractDetailsActivity2
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.fma.views.viewmodels.CheckoutType
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.yogasenses.R
import com.galrelor.lumber.breadcrumb.NewRelicLog
import navigation.BackNavigator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppBarHost
import app.cart.validation.errorMessageRes
import androidx.lifecycle.Observer

/**
 * Screen that shows summary of selected option by the user
 */
class AppointmentSummaryFragment : BaseFragment() {

    /**
     * Scoped to this fragment. It holds the booking view state, the checkout header state and the
     * cart stream that drive the whole screen.
     */
    private val summaryViewModel: AppointmentSummaryViewModel by viewModel()

    /**
     * Shared with the host activity, so pendingService outlives this fragment; when it is null the
     * user id passed onward is null and the body renders nothing.
     */
    private val pendingViewModel: PendingAppointmentViewModel by sharedViewModel()

    /**
     * Both launchers are registered as property initializers, because registerForActivityResult
     * must run before the fragment reaches the created state. Results from the checkout or
     * contract screen land in onCheckoutResult.
     */
    private val checkoutLauncher: ActivityResultLauncher<Intent>
            = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onCheckoutResult(it)
    }

    /**
     * Used for the edit-profile and add-card screens; a successful return reloads the appointment
     * so the new profile or card data is picked up.
     */
    private val editLauncher: ActivityResultLauncher<Intent>
            = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onCheckoutSuccess(it)
    }

    /**
     * Result codes other than RESULT_OK and 555 are ignored, leaving the screen as it was.
     */
    private fun onCheckoutSuccess(result: ActivityResult) {
        // 555 is a custom result code that also triggers a reload
        if (result.resultCode == Activity.RESULT_OK
            || result.resultCode == 555
        ) {
            summaryViewModel.onCtaClick(pendingViewModel.pendingService?.getUserId())
        }
    }

    /**
     * The same code 555 closes the screen here but reloads in onCheckoutSuccess, so its meaning
     * depends on which launcher started the activity. RESULT_OK and any other code fall through
     * with no action.
     */
    private fun onCheckoutResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_CANCELED -> {
                // Cancelling checkout clears the view state so the summary no longer sits in its
                // continue-loading state.
                summaryViewModel.resetViewState()
            }
            // Custom result codes that close this screen
            555,
            667 -> {
                activity?.finish()
            }
        }
    }

    /**
     * Makes the same call as a successful edit result, re-running the CTA flow for the current
     * pending user.
     */
    private fun reloadAppointment() {
        summaryViewModel.onCtaClick(pendingViewModel.pendingService?.getUserId())
    }

    private fun handleViewState(event: ProfileCreationState) {
        // Loading is cleared before the branch, so every profile-creation outcome, including
        // errors, removes the spinner.
        summaryViewModel.setLoading(false)
        when (event) {
            ProfileCreationState.ProfileCreationIdle -> showBillingInfoMissingDialog(this)
            is ProfileCreationState.ProfileCreationAllowed -> {
                showCompleteProfileDialog(event.canCreateProfile, this)
            }
            is ProfileCreationState.ProfileCreationUnchanged -> {
                showCartValidationError(this, event.areAllTheSame)
            }

            is ProfileCreationState.ProfileCreationError -> showGenericError()
            is ProfileCreationState.ProfileCreationMessage -> showToast(event.messageRes)
        }
    }

    /**
     * Acts only when the Boolean in the pair is false. While the booking state is
     * continue-loading, the event drives navigation or errors. Otherwise a cart response only
     * refreshes the checkout header. When the Boolean is true, nothing happens.
     */
    private fun handleCartState(pair: Pair<CheckoutEvent?, Boolean>) {
        if (summaryViewModel.viewState.value is BookingState.BookingStateContinueLoading
            && !pair.second
        ) {
            summaryViewModel.setLoading(false)
            // pair.first may be null; null and any unlisted event type reach the empty else
            // branch, so only the loading flag is cleared.
            when (val event = pair.first) {
                is CheckoutEvent.DalroNoCartResponse -> {
                    // With no attached activity the whole branch, analytics included, is skipped.
                    activity?.let { activity ->
                        summaryViewModel.trackAnalytics(
                            Analytics.Screens.appointmentSummary.screen,
                            NewRelicLog.BreadcrumbType.FEATURE,
                            Analytics.ActionName.book,
                            CancelEventLabels.CHECKOUT_STARTED
                        )
                        val checkoutValues = CheckoutValues(
                            checkoutType = CheckoutType.APPOINTMENT,
                            appointment = event.cart.toAppointment(
                                showDuration = summaryViewModel.allowGuestCheckout,
                                showStaff = summaryViewModel.showPrices,
                                duration = pendingViewModel.pendingService
                                    ?.selectedService?.duration
                            ),
                            region = Analytics.NavSource.appointmentSummary
                        )
                        // Either target is launched through checkoutLauncher, so cancel and close
                        // codes from both are handled by onCheckoutResult.
                        val checkoutIntent = if (summaryViewModel.hasContractOption()) {
                            ContractDetailsActivity2.createIntent(
                                activity,
                                checkoutValues
                            )
                        } else {
                            CheckoutActivity.createIntent(activity, checkoutValues)
                        }
                        checkoutLauncher.launch(checkoutIntent)
                    }
                }
                is CheckoutEvent.CheckoutSuccess -> {
                    // A completed checkout is logged with the checkout-started label and then the
                    // host activity is closed.
                    summaryViewModel.trackAnalytics(
                        Analytics.Screens.appointmentSummary.screen,
                        NewRelicLog.BreadcrumbType.FEATURE,
                        Analytics.ActionName.book,
                        CancelEventLabels.CHECKOUT_STARTED
                    )
                    activity?.finish()
                }
                is CheckoutEvent.Error -> {
                    // The error type's string form is sent as the extra analytics value before the
                    // branch below decides how to react.
                    summaryViewModel.trackAnalytics(
                        Analytics.Screens.appointmentSummary.screen,
                        NewRelicLog.BreadcrumbType.FEATURE,
                        Analytics.ActionName.book,
                        CancelEventLabels.FAIL,
                        event.errorType.toString()
                    )
                    // Branch order matters: a CheckoutError always closes the screen. A
                    // ValidationError gets its own message only while DALRONO_CART_API_V2 is on.
                    // With the flag off it falls through to the generic error.
                    when {
                        event.errorType is CheckoutState2.CheckoutError -> {
                            activity?.finish()
                        }
                        DevelopmentFlags.DALRONO_CART_API_V2.isEnabled() &&
                                event.errorType is CheckoutState2.ValidationError -> {
                            showToast(
                               (event.errorType as CheckoutState2.ValidationError).code.errorMessageRes
                            )
                        }
                        else -> {
                            showGenericError()
                        }
                    }
                }
                else -> Unit
            }
        } else if (!pair.second) {
            (pair.first as? CheckoutEvent.DalroNoCartResponse)?.run {
                // When the screen is not waiting to continue, the same cart response only
                // refreshes the displayed checkout state, using the selected service's duration
                // when one exists.
                summaryViewModel.updateCheckoutState(
                    cart = this.cart,
                    duration = pendingViewModel.pendingService?.selectedService?.duration,
                    context = requireContext()
                )
            }
        }
    }

    /**
     * Compose tree: AppBarHost wraps ScaffoldContent, which fills the summary layout's top bar and
     * body. The ComposeView is passed down so the toolbar can find the NavController from it.
     */
    @Composable
    private fun ContentHost(view: ComposeView) {
        AppBarHost {
            ScaffoldContent(
                view = view
            )
        }
    }

    @Composable
    private fun ScaffoldContent(
        view: ComposeView
    ) {
        // rememberScaffoldState keeps the scaffold state across recompositions of this composable.
        AppointmentSummaryLayout(
            scaffoldState = rememberScaffoldState(),
            topBar = { TopBarContent(view) },
            content = { BodyContent(it) },
        )
    }

    @Composable
    private fun TopBarContent(view: ComposeView) {
        AppointmentSummaryToolbar { navigateBack(view = view) }
    }

    private fun navigateBack(view: ComposeView) {
        // The NavController is resolved from the ComposeView, which works only while that view is
        // attached inside a navigation host.
        BackNavigator.navigateBack(view.findNavController(), requireActivity())
    }

    @Composable
    private fun BodyContent(paddingValues: PaddingValues) {
        // Both flows are collected inside let, so nothing is collected or drawn while
        // pendingService is null. The checkout flow feeds the header and the booking view state
        // feeds the main state.
        pendingViewModel.pendingService?.let { pendingAppointmentData ->
            val viewState by summaryViewModel.checkoutState.collectAsState()
            val userSelectionState by summaryViewModel.viewState.collectAsState()
            AppointmentSummaryView(
                state = userSelectionState,
                header = viewState,
                userIdentityState = pendingAppointmentData.user,
                onPricingOptionClick = { cartItemId: String ->
                    showPricingOptions(cartItemId)
                },
                onNotesClick = {
                    showNoteSheet(userSelectionState)
                },
                onFooterClick = {
                    onRefreshRequested()
                }
            )
        }
    }

    private fun showPricingOptions(cartItemId: String) {
        // Options, passes and the service selection id are all looked up for the same cart item. A
        // pick in the sheet updates that item's passes through onPricingOptionSelected.
        val options = summaryViewModel.getPricingOptions(cartItemId)
        val passes = summaryViewModel.getPassOptions(cartItemId)
        val selectionId = summaryViewModel.findServiceCartItemId(cartItemId)
        showAppointmentSummary(
            fragment = this,
            pricingOptionsList = options,
            myPassesList = passes,
            cartItemType = selectionId,
        ) { pricingOptionClickEvent ->
            onPricingOptionSelected(
                cartItemId = cartItemId,
                pricingOptionClickEvent = pricingOptionClickEvent,
            )
        }
    }

    private fun onPricingOptionSelected(
        cartItemId: String,
        pricingOptionClickEvent: PricingOptionClickEvent
    ) {
        // Only the chosen option's id is forwarded; other fields of the click event are not used.
        summaryViewModel.updatePassesInCart(
            cartItemId = cartItemId,
            pricingOptionId = pricingOptionClickEvent.id
        )
    }

    private fun showNoteSheet(state: BookingState) {
        // A note is prefilled only when the state is bookable and its note is ready; every other
        // case opens the sheet with an empty string.
        val savedNote = (state as? BookingState.BookingStateBookable)
            ?.data?.note as? NoteState.Ready
        val existingNote = savedNote?.note.orEmpty()
        showAddNoteBottomSheet(
            prefilledText = existingNote,
        ) { newNote ->
            onNoteSaved(
                existingNote = existingNote,
                newNote = newNote,
            )
        }
    }

    private fun onNoteSaved(existingNote: String, newNote: String) {
        // Only the new note is trimmed, so existing "Hi" and new "Hi  " compare equal and send
        // nothing, while existing "" and new "   " also send nothing.
        val savedNote = newNote.trim()
        if (existingNote != savedNote) {
            // A changed note is submitted with the pending user's id, which may be null.
            summaryViewModel.submitRequest(
                userId = pendingViewModel.pendingService?.getUserId(),
                note = savedNote,
            )
        }
    }

    private fun onRefreshRequested() {
        reloadAppointment()
    }

    private fun registerResultListeners() {
        // Listeners are keyed on the parent manager with this fragment as lifecycle owner, so they
        // are removed when the fragment is destroyed. Registering again for the same key replaces
        // the earlier listener, so repeated view creation does not stack them.
        parentFragmentManager.setFragmentResultListener(
            "update.profile",
            this,
        ) { _, bundle: Bundle ->
            onProfileUpdateResult(bundle)
        }
        parentFragmentManager.setFragmentResultListener(
            "update.billing.info",
            this,
        ) { _, bundle: Bundle ->
            onBillingUpdateResult(bundle)
        }
    }

    private fun onProfileUpdateResult(bundle: Bundle) {
        // 3 is the dialog's positive action
        if (bundle.getInt("book.info.dialog.result.action") == 3) {
            // Bundle.getInt returns 0 for a missing key, so a result without an action never opens
            // the editor.
            activity?.let { activity ->
                val intent = Intent(activity, EditProfileActivity::class.java)
                editLauncher.launch(intent)
            }
        }
    }

    private fun onBillingUpdateResult(bundle: Bundle) {
        if (bundle.getInt("book.info.dialog.result.action") == 3) {
            // The add-card screen goes through the same launcher as profile editing, so its
            // RESULT_OK or 555 also reloads the appointment.
            val intent = AddPaymentCardActivity.createIntent(requireContext(), null, true)
            editLauncher.launch(intent)
        }
    }

    private fun showToast(@StringRes messageResId: Int) {
        val message = getString(messageResId)
        // The message is resolved from a string resource; callers pass either a state's message id
        // or a validation error's mapped resource.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun showGenericError() {
        Toast.makeText(
            requireContext(),
            getString(R.string.generic_error_message),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A screen view is sent each time the view is created, including recreation after
        // returning from the back stack.
        sendScreenView(
            screenView = Analytics.Screens.appointmentSummary,
            feature = Analytics.ElementId.appointmentBooking,
            region = Analytics.NavSource.schedule
        )
        registerResultListeners()
        // Both observers use the view lifecycle owner, so events stop while the view is destroyed
        // and resume with a fresh observer when it is recreated.
        summaryViewModel.viewEvents.observe(viewLifecycleOwner, Observer {
            handleViewState(it)
        })
        summaryViewModel.cartLiveData.observe(viewLifecycleOwner, Observer {
            handleCartState(it)
        })

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, matching
            // the fragment view lifetime rather than the fragment's.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent { ContentHost(view = this) }
        }
    }
}
