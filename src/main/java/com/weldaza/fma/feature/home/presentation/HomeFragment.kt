package com.weldaza.fma.feature.home.presentation

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.ui.Modifier
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.analytics.Analytics
import app.date.formatClock
import app.date.formatMinutesWide
import app.binding.FragmentHomeBinding
import app.params5.CancelClassParam
import app.ui.errors.showError
import booking.state.BookingId
import booking.state.CancellableBooking
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorrenor.dalrono.data.enums.CancellabilityStatus
import com.weldaza.fma.exception.ApplicationException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.book.classes.presentation.ClassCancellationBottomSheet
import com.weldaza.fma.feature.book.domain.interactor.error.LocationPermissionsNotEnabledException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideCheckInRadiusException
import com.weldaza.fma.feature.book.domain.interactor.error.OutsideSignInWindowException
import com.weldaza.fma.feature.book.domain.interactor.error.PreciseLocationPermissionsNotEnabledException
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.home.presentation.adapters.HomeModuleListAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.CancelVisitState
import com.weldaza.fma.feature.home.presentation.viewmodel.ClassListViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.ReviewAction
import com.weldaza.fma.feature.home.presentation.viewmodel.ViewDetails
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.home.presentation.viewmodel.LoadState
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.location.util.showComposeBottomSheet
import com.weldaza.fma.feature.location.util.showLocationPermissionSheet
import com.weldaza.fma.feature.location.util.showOutsideCheckInRadiusSheet
import com.weldaza.fma.feature.milestones.presentation.MilestonesActivity
import com.weldaza.fma.feature.navigation.BottomNavItem
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.reviews.ReviewDetailsDialog
import com.weldaza.fma.views.fragments.BaseFragment
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.weldaza.yogasenses.R
import theme.AppBarHost

/**
 * The home tab (start of home_nav): the studio's title and the module list the server sends for
 * the selected location (next and last visit, upcoming classes, what's hot, new videos, milestones,
 * referral banner, custom message). The layout binds the view models; this class hands the
 * module list its adapter and a guest the sign-in button, reloads on pull-to-refresh and follows the
 * modules' navigation events.
 */
class HomeFragment : BaseFragment() {

    private val homeViewModel: HomeViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()

    private var binding: FragmentHomeBinding? = null
    private val permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val homeBinding = FragmentHomeBinding.inflate(inflater)
        binding = homeBinding
        return homeBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val homeBinding = binding ?: return
        homeBinding.lifecycleOwner = viewLifecycleOwner
        homeBinding.homeViewModel = homeViewModel
        homeBinding.userViewModel = userViewModel

        val adapter = HomeModuleListAdapter(viewLifecycleOwner, userViewModel)
        homeBinding.recyclerView.adapter = adapter
        homeViewModel.getModulesLiveData().observe(viewLifecycleOwner) { modules ->
            adapter.submitList(modules)
            // The new videos module's taps: a video opens its details, View all the video tab.
            modules.filterIsInstance<ClassListViewModel>().forEach { videos ->
                videos.getTitle().observe(viewLifecycleOwner) { findNavController().navigate(HomeNavDirections.videoDetails(it)) }
                videos.isRefreshRequested().observe(viewLifecycleOwner) { findNavController().navigate(HomeNavDirections.videoNav()) }
            }
        }
        homeViewModel.getIsModulesLoadingLiveData().observe(viewLifecycleOwner) {
            if (it == false) homeBinding.refreshLayout.isRefreshing = false
        }
        homeBinding.refreshLayout.setOnRefreshListener { homeViewModel.load(true) }
        // A guest's sign-in button (the layout shows it with the guest actions).
        homeBinding.composeView.setContent {
            AppBarHost {
                Button(
                    onClick = { findNavController().navigate(HomeNavDirections.authentication(AuthenticationActivity.StartMode.LOGIN)) },
                    modifier = Modifier.fillMaxWidth(),
                    content = BrandButtonComposables.brandButtonContent,
                )
            }
        }

        homeViewModel.getWapPromoGroupLiveData().observe(viewLifecycleOwner) { promoGroup ->
            findNavController().navigate(HomeNavDirections.whatsHot(promoGroup, Analytics.NavSource.home))
        }
        homeViewModel.getAchievementsLiveData().observe(viewLifecycleOwner) { visible ->
            if (visible) startActivity(Intent(requireContext(), MilestonesActivity::class.java))
        }
        homeViewModel.getLivestreamUrlLiveData().observe(viewLifecycleOwner) { url ->
            startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
        }
        // View schedule (a guest's, or no upcoming visit) and the upcoming classes' View all open the
        // Book tab; a guest's Buy a pass the Buy tab; a class or visit its details.
        homeViewModel.getNextVisitStateLiveData().observe(viewLifecycleOwner) { openTab(BottomNavItem.BookTab) }
        homeViewModel.getUpcomingClassesLiveData().observe(viewLifecycleOwner) { openTab(BottomNavItem.BookTab) }
        homeViewModel.getNextVisitEnabledLiveData().observe(viewLifecycleOwner) { openTab(BottomNavItem.BuyTab) }
        homeViewModel.getVisitDetailsLiveData().observe(viewLifecycleOwner, ::openDetails)
        homeViewModel.getUpcomingClassDetailsLiveData().observe(viewLifecycleOwner, ::openDetails)
        // The last visit's Metrics opens its performance metrics.
        homeViewModel.getLastVisitStateLiveData().observe(viewLifecycleOwner) { visit ->
            findNavController().navigate(HomeNavDirections.performanceMetrics(PerformanceMetricsScreenArgs(
                visit.siteId, visit.visitMetricsAppointmentId, visit.name, visit.metricsDisplayDate, visit.metricsDisplayTimeWithZone,
                formatClock(visit.durationInMinutes.toLong()), formatMinutesWide(visit.durationInMinutes.toLong()), visit.activityEntity)))
        }
        // The studio icon opens the quick location picker; once a studio picked is switched to, Home reloads for it.
        val locationViewModel: LocationQuickPickerViewModel by sharedViewModel()
        homeViewModel.getLocationPickerLiveData().observe(viewLifecycleOwner) {
            showLocationQuickPicker(locationViewModel) { homeViewModel.load(true) }
        }
        // The last visit's Rate & review opens the form for its first review, Edit review its review; saved, Home loads
        // again (the card then offers Edit review).
        homeViewModel.getLastVisitActionLiveData().observe(viewLifecycleOwner) { action ->
            when (action) {
                is ReviewAction.NewReview -> ReviewDetailsDialog.newReview(action.visit)
                is ReviewAction.EditReview -> ReviewDetailsDialog.newInstance(action.review)
            }.show(childFragmentManager, null)
        }
        childFragmentManager.setFragmentResultListener(ReviewDetailsDialog.REQUEST_KEY, viewLifecycleOwner) { _, _ -> homeViewModel.load(true) }
        observeNextVisitCancelAndCheckIn()
    }

    /**
     * The next visit's Cancel and Check in, as the class screen handles them: Cancel asks to confirm (which
     * booking first when guests are booked too, as Profile asks; the studio's phone when it can't be cancelled)
     * and a check-in error shows as there (the location sheet when location is off). Either done reloads Home.
     */
    private fun observeNextVisitCancelAndCheckIn() {
        val onCancel = Observer<CancelVisitState> { state ->
            when (state) {
                is CancelVisitState.Requested -> viewLifecycleOwner.lifecycleScope.launch {
                    val phone = state.cancellationPhoneNumber.orEmpty()
                    val bookings = homeViewModel.getCancellableVisits(userViewModel.currentUser.value).orEmpty()
                    if (bookings.size > 1) showComposeBottomSheet { dismiss ->
                        ClassCancellationBottomSheet(bookings) { dismiss(); confirmCancel(it.cancellabilityStatus, phone, it, it.user.fullName) }
                    } else confirmCancel(when (state.cancellationState) {
                        VisitCancellationState.LATE_CANCELLABLE -> CancellabilityStatus.LATE_CANCELLABLE
                        VisitCancellationState.NOT_CANCELLABLE -> CancellabilityStatus.NOT_CANCELLABLE
                        else -> CancellabilityStatus.EARLY_CANCELLABLE
                    }, phone, bookings.singleOrNull())
                }
                is CancelVisitState.Success -> homeViewModel.load(true)
                is CancelVisitState.Error -> activity.showError(state.error)
            }
        }
        homeViewModel.getCancelVisitLiveData().observe(viewLifecycleOwner, onCancel)
        homeViewModel.getCancelAppointmentLiveData().observe(viewLifecycleOwner, onCancel)
        homeViewModel.getSignInLiveData().observe(viewLifecycleOwner) { state ->
            if (state !is LoadState.Error) homeViewModel.load(true) else when (state.error) {
                is OutsideSignInWindowException -> alert(getString(R.string.check_in_error_outside_window))
                is OutsideCheckInRadiusException -> showOutsideCheckInRadiusSheet()
                is LocationPermissionsNotEnabledException, is PreciseLocationPermissionsNotEnabledException -> {
                    permissionsLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    showLocationPermissionSheet {
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
                    }
                }
                is ApplicationException -> alert(getString(R.string.failed_check_in))
                else -> activity.showError(state.error)
            }
        }
    }

    /** Early or late cancel asks to confirm (naming a picked booking), then cancels; not cancellable asks to call the studio. */
    private fun confirmCancel(status: CancellabilityStatus, phone: String, booking: CancellableBooking?, name: String? = null) {
        val late = status == CancellabilityStatus.LATE_CANCELLABLE
        if (status == CancellabilityStatus.NOT_CANCELLABLE) {
            alert(getString(R.string.cannot_cancel_message, phone), R.string.call_menu_title) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel: $phone")))
            }
            return
        }
        val message = if (late) {
            name?.let { getString(R.string.class_late_cancel_message_named, it) } ?: getString(R.string.class_late_cancel_message)
        } else {
            name?.let { getString(R.string.cancel_class_confirmation_message_named, it) } ?: getString(R.string.cancel_class_confirmation_message)
        }
        alert(message, if (late) R.string.late_cancel_booking_button_text else R.string.cancel_booking_button_text) {
            val visit = homeViewModel.getModulesLiveData().value?.filterIsInstance<NextVisitViewModel>()?.firstOrNull()?.visitState?.value
                ?: return@alert
            val bookingId = booking?.bookingId
            homeViewModel.cancelNextVisit(late, if (bookingId is BookingId.DalroNoBookingId) {
                CancelClassParam.DalroNoCancelClassParam(bookingId.id)
            } else {
                CancelClassParam.ConnectCancelClassParam(visit.siteId.toString(), visit.visitId, visit.enrollmentState is ReservationState.Waitlisted)
            })
        }
    }

    /** The class screen's dialog: the message, and with [onPositive] its button beside Dismiss. */
    private fun alert(message: String, positive: Int = android.R.string.ok, onPositive: (() -> Unit)? = null) {
        AlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive?.invoke() }
            .apply { if (onPositive != null) setNegativeButton(R.string.dismiss, null) }
            .show()
    }

    /** Selects the tab in the bar, or opens its graph when the bar does not show it (overflow in More). */
    private fun openTab(tab: BottomNavItem) {
        val bar = activity?.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        if (bar?.menu?.findItem(tab.navId) != null) bar.selectedItemId = tab.navId else findNavController().navigate(tab.navId)
    }

    private fun openDetails(details: ViewDetails) = findNavController().navigate(
        when (details) {
            is ViewDetails.ViewClassDetails -> HomeNavDirections.classDetails(
                details.classInstanceId, details.siteId, details.locationId, details.isBookable, Analytics.NavSource.home)
            is ViewDetails.ViewEnrollmentDetails -> HomeNavDirections.classDetails(
                details.enrollmentInstanceId, details.siteId, details.locationId, details.isBookable, Analytics.NavSource.home, true)
            is ViewDetails.ViewAppointmentDetails -> HomeNavDirections.appointmentDetails(
                details.appointmentVisitId, details.siteId, details.locationId, Analytics.NavSource.home)
        }
    )

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
