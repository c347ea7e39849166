/*
 * Shows a Compose screen in a plain Fragment: the service list comes from
 * BookAppointmentViewModel's LiveData, and a tap selects the service in that view model and raises
 * sheetVisible. The dialog opens only while sheetVisible is set and a pending service is present.
 * Confirming copies the selected user from the shared UserViewModel onto the pending service,
 * fetches add-ons in a coroutine, then starts SelectAppointmentActivity with the built args.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.window.Dialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.appointment.view.ListState
import app.appointment.view.ServiceSelectionBottomSheetViewData
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.BookAppointmentViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

/**
 * The appointments tab of the book screen: the studio's appointment services, grouped by category.
 * Tapping a service shows its duration and price in a sheet; confirming opens the booking flow
 * (SelectAppointmentActivity) for it, with the add-ons it offers.
 */
class BookAppointmentFragment : Fragment() {

    /**
     * Scoped to this fragment, so the service list and the pending service live only as long as it
     * does.
     */
    private val viewModel: BookAppointmentViewModel by viewModel()
    /**
     * Shared with the host activity, so the user chosen there is the one written onto the booking.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    /**
     * Kept on the fragment, not remembered in the composition, so openBookingFlow can close the
     * dialog from outside the composable.
     */
    private val sheetVisible = mutableStateOf(false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the view's lifecycle is destroyed, following the
            // fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { AppTheme { BookAppointmentContent() } }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so coming back from the back stack initializes the view
        // model again.
        viewModel.initialize(emptyList())
    }

    @Composable
    private fun BookAppointmentContent() {
        val services by viewModel.servicesLiveData.observeAsState(ListState.ListStateLoading)
        val pendingService = viewModel.pendingServiceLiveData.observeAsState()
        val selectedUser = userViewModel.selectedUserLiveData().observeAsState()
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.surface) {
            // Until the LiveData has a value the spinner shows; an empty list leaves the surface
            // blank.
            when (val state = services) {
                is ListState.Ready -> ServiceListView(
                    listOfServices = state.list,
                    maxLines = 2,
                    initiallyExpanded = true,
                    onItemClick = { (id, _) ->
                        state.list.flatMap { it.items }
                            .firstOrNull { (it.id.value?.toInt() ?: 0) == id }
                            ?.let {
                                // The clicked id is matched against each item's id converted to
                                // Int, a null id counting as 0; with no match the tap does
                                // nothing.
                                viewModel.selectService(it)
                                sheetVisible.value = true
                            }
                    },
                )
                ListState.ListStateLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                ListState.ListStateEmpty -> Unit
            }
        }
        val viewData = pendingService.value
        if (sheetVisible.value && viewData != null) {
            // Keyed on viewData, so the sheet gets a new State whenever a different pending
            // service arrives.
            val sheetState: State<ServiceSelectionBottomSheetViewData> = remember(viewData) { mutableStateOf(viewData) }
            // Dismissing only lowers sheetVisible; nothing here clears the pending service.
            Dialog(onDismissRequest = { sheetVisible.value = false }) {
                Surface(color = MaterialTheme.colors.surface) {
                    ServiceSelectionBottomSheet(viewData = sheetState, selectedUser = selectedUser, onConfirm = ::openBookingFlow)
                }
            }
        }
    }

    /** Opens the booking flow for the picked service, with the add-ons it offers at this location. */
    private fun openBookingFlow() {
        val pendingService = viewModel.getPendingService() ?: return
        // The user is read at confirm time and written onto the pending service before the args
        // are built.
        pendingService.user = userViewModel.selectedUserLiveData().value
        viewLifecycleOwner.lifecycleScope.launch {
            val addOns = viewModel.fetchAddOns()
            // The sheet stays open while add-ons load; if fetchAddOns throws, the coroutine ends
            // before the sheet closes or the activity starts.
            sheetVisible.value = false
            val args = SelectAppointmentActivityArgs(pendingService, isAddOnsEnabled(), addOns.toTypedArray())
            startActivity(Intent(requireContext(), SelectAppointmentActivity::class.java).putExtras(args.toBundle()))
        }
    }
}
