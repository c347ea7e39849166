/*
 * Renders the add-on step of appointment booking as a Compose screen inside a fragment and passes
 * the user's choices into the shared pending-appointment state. onCreateView fills the
 * fragment-scoped add-on view model from the shared pending view model, using its item list and
 * staff specification ids. It then sends a screen view and returns a ComposeView. The composables
 * collect the add-on view model's viewState, summary and selection flows. Item taps, the details
 * sheet, Back and Continue call back into that view model and log analytics breadcrumbs. Continue
 * copies the current view state into the shared view model and then navigates, while Back clears
 * the shared selection.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import app.appointment.view.AddOnItemState
import app.appointment.view.AddOnViewDataV2
import app.appointment.view.ItemListState
import app.appointment.view.StaffState
import app.analytics.Analytics
import app.analytics.sendScreenView
import app.analytics.trackAddOns
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import theme.AppBarHost
import app.compose.buttons.BrandButton
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentAddOnViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.PendingAppointmentViewModel
import com.weldaza.fma.feature.location.util.showBottomSheet
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import com.galrelor.lumber.breadcrumb.NewRelicLog
import navigation.BackNavigator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbars.bmaTopBar

class AppointmentAddOnFragment : BaseFragment() {

    /**
     * Koin scopes this view model to the fragment, so it lives only as long as this step.
     */
    private val appointmentAddOnViewModel: AppointmentAddOnViewModel by viewModel()
    /**
     * Koin shares this view model with the host activity, so the booking state it holds outlives
     * this fragment and is seen by the other booking steps.
     */
    private val pendingAppointmentViewModel: PendingAppointmentViewModel by sharedViewModel()

    // Stores the current add-on list in the shared booking state before moving on.
    private fun navigateToNextStep() {
        pendingAppointmentViewModel.applyViewState(appointmentAddOnViewModel.viewState.value)
        // Falls back to a default SessionType() when there is no pending service, so navigation
        // still goes ahead; the second argument is always true from this screen.
        findNavController().navigate(
            AppointmentFragmentDirections.actionToBookableTimes(
                pendingAppointmentViewModel.pendingService?.toSessionType() ?: SessionType(),
                true
            )
        )
    }

    @Composable
    private fun AddOnScreen(itemListState: ItemListState) {
        AppBarHost {
            ScaffoldContent(itemListState)
        }
    }

    @Composable
    private fun ScaffoldContent(itemListState: ItemListState) {
        val snackbarHostState = remember { SnackbarHostState() }
        // The bottom bar and the body read this same State, so the loading flag on the button and
        // the list always come from one value.
        val viewState = appointmentAddOnViewModel.viewState.collectAsState()

        Scaffold(
            topBar = { TopBar(itemListState) },
            bottomBar = { BottomBar(viewState, itemListState) },
            snackbarHost = { SnackbarContent(snackbarHostState) },
            content = { paddingValues -> BodyContent(viewState, paddingValues) }
        )
    }

    @Composable
    private fun TopBar(itemListState: ItemListState) {
        // Uses the string resource when there is no pending service or its selected service has no
        // name.
        val topBarTitle =
            pendingAppointmentViewModel.pendingService?.selectedService?.name
                ?: stringResource(R.string.appointment_details_toolbar_text)
        bmaTopBar(
            title = topBarTitle,
            navigateBack = { onTopBarBackClicked(itemListState) }
        )
    }

    private fun onTopBarBackClicked(itemListState: ItemListState) {
        // The counts are logged before requestCount is reset, so the breadcrumb records the
        // requests made during this visit.
        trackAddOns(
            NewRelicLog.BreadcrumbType.INTERACTION,
            Analytics.NavSource.appointmentAddOns,
            Analytics.ActionName.back,
            itemListState.list.size,
            appointmentAddOnViewModel.selectedCount,
            appointmentAddOnViewModel.requestCount
        )
        appointmentAddOnViewModel.requestCount = 0
        // Drops the shared selection, so going back leaves no add-on choices in the booking state.
        pendingAppointmentViewModel.clearSelection()
        BackNavigator.navigateBack(findNavController(), requireActivity())
    }

    @Composable
    private fun BottomBar(
        viewState: State<ItemListState>,
        itemListState: ItemListState
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.surface,
            shadowElevation = 12.dp
        ) {
            BottomBarContent(viewState, itemListState)
        }
    }

    @Composable
    private fun BottomBarContent(
        viewState: State<ItemListState>,
        itemListState: ItemListState
    ) {
        // Recomputed on each recomposition; a Loading view state turns the button into a spinner
        // and makes taps do nothing.
        val isLoading = viewState.value is ItemListState.Loading
        val staffState = appointmentAddOnViewModel.summary.collectAsState().value
        Column {
            // The button is enabled only when the summary is StaffState.Available; for example,
            // Available with three staff shows 3, and any other state shows 0 with the button
            // disabled.
            val isEnableAddButton = staffState is StaffState.Available
            val staffSize = (staffState as? StaffState.Available)?.staffList?.size ?: 0

            availableStaffView(
                staffSize,
                Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
            )

            // The button stays enabled while loading, so onContinueClicked checks the loading flag
            // itself.
            BrandButton(
                { onContinueClicked(isLoading, itemListState) },
                Modifier.fillMaxWidth().padding(16.dp),
                isEnableAddButton
            ) {
                ContinueButtonContent(isLoading)
            }
        }
    }

    private fun onContinueClicked(isLoading: Boolean, itemListState: ItemListState) {
        // A tap while a price is loading is ignored, so a half-updated view state is never copied
        // to the shared state.
        if (!isLoading) {
            trackAddOns(
                NewRelicLog.BreadcrumbType.INTERACTION,
                Analytics.NavSource.appointmentAddOns,
                Analytics.ActionName.continueFlow,
                itemListState.list.size,
                appointmentAddOnViewModel.selectedCount,
                appointmentAddOnViewModel.requestCount
            )

            navigateToNextStep()
        }
    }

    @Composable
    private fun ContinueButtonContent(isLoading: Boolean) {
        if (isLoading) {
            // LocalContentColor makes the spinner use the button's content colour.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = LocalContentColor.current,
                strokeWidth = 2.dp
            )
        } else {
            Text(text = stringResource(id = R.string.text_continue))
        }
    }

    @Composable
    private fun SnackbarContent(snackbarHostState: SnackbarHostState) {
        SnackbarHost(snackbarHostState)
    }

    @Composable
    private fun BodyContent(viewState: State<ItemListState>, paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colors.surface)
        ) {
            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp
                )
            ) {
                // A row tap goes through handleAddOnState, while a details request opens the
                // bottom sheet.
                addOnServicesListView(
                    viewState,
                    { state -> onAddOnSelected(state) },
                    { addOn -> onAddOnDetailsRequested(addOn) }
                )
            }
        }
    }

    private fun onAddOnSelected(selectedAddOn: AddOnItemState) {
        handleAddOnState(selectedAddOn)
    }

    private fun onAddOnDetailsRequested(addOn: AddOnViewDataV2) {
        trackAddOns(
            NewRelicLog.BreadcrumbType.INTERACTION,
            Analytics.NavSource.appointmentAddOns,
            Analytics.ActionName.seeMore,
        )
        // showBottomSheet supplies the dismiss lambda that the sheet's confirm action calls.
        showBottomSheet { dismiss -> AddOnDetailsSheet(addOn, dismiss) }
    }

    @Composable
    private fun AddOnDetailsSheet(addOn: AddOnViewDataV2, dismiss: () -> Unit) {
        // Keyed on addOn, so the price fetch runs once while the sheet is shown and runs again
        // only for a different add-on; the true flag sets it apart from the list-tap fetch.
        LaunchedEffect(addOn) {
            appointmentAddOnViewModel.retrievePrice(addOn, true)
        }

        val selection = appointmentAddOnViewModel.selection.collectAsState()
        // The sheet renders whatever the selection flow holds, so it changes when the view model
        // updates it.
        AppointmentAddOnBottomSheet(selection, {
            onAddOnDetailsConfirmed(dismiss, addOn)
        })
    }

    private fun onAddOnDetailsConfirmed(
        dismiss: () -> Unit,
        addOn: AddOnViewDataV2
    ) {
        // The sheet closes before the breadcrumb is logged and the item is selected.
        dismiss()
        trackAddOns(
            NewRelicLog.BreadcrumbType.INTERACTION,
            Analytics.NavSource.bottomSheet,
            Analytics.ActionName.select,
        )
        appointmentAddOnViewModel.selectItem(addOn)
    }

    private fun handleAddOnState(state: AddOnItemState) {
        // Ready marks loading and fetches a price, and Selected calls selectItem, the same call
        // the sheet's confirm uses. Loading is ignored, so repeated taps during a fetch do
        // nothing.
        when (state) {
            is AddOnItemState.Ready -> {
                trackAddOns(
                    NewRelicLog.BreadcrumbType.INTERACTION,
                    Analytics.NavSource.list,
                    Analytics.ActionName.select
                )
                // Loading is set before the fetch starts, so the row and the Continue button
                // reflect it right away.
                appointmentAddOnViewModel.setLoading(true)
                appointmentAddOnViewModel.retrievePrice(state.addOn)
            }

            is AddOnItemState.Selected -> appointmentAddOnViewModel.selectItem(state.addOn)
            is AddOnItemState.Loading -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Built once for each view creation. The composables use this snapshot for the title path
        // and for analytics list sizes, while the rows they show come from the collected
        // viewState.
        val itemListState = pendingAppointmentViewModel.buildItemListState()
        appointmentAddOnViewModel.setViewState(itemListState)
        // Falls back to an empty list when there is no pending service or no staff specification;
        // updateSummary runs only after both the view state and selectedIds are set.
        appointmentAddOnViewModel.selectedIds =
            pendingAppointmentViewModel.pendingService?.selectedService?.staffSpecification
                ?: emptyList()
        appointmentAddOnViewModel.updateSummary()

        sendScreenView(
            Analytics.Screens.appointmentAddOns,
            Analytics.ElementId.appointmentBooking,
            Analytics.NavSource.schedule,
            mapOf(
                Analytics.ParamKey.numberOfAvailableAddOns to itemListState.list.size
            )
        )

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed rather
            // than when the view is detached, which fits fragment back-stack transitions.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AddOnScreen(itemListState) }
        }
    }
}
