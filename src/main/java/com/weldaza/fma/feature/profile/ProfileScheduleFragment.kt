/*
 * Shows the selected user's visits in a RecyclerView whose adapter is rebuilt on each successful
 * visits result from ProfileScheduleViewModel. The list is fetched again when the selected user
 * changes, when a review dialog reports a result, and after a successful cancellation. Row
 * callbacks pass through openVisit, onAction and openMetrics to class or appointment details, the
 * review dialogs, a cancellation flow, or the performance-metrics screen.
 */
package com.weldaza.fma.feature.profile

import actions.ReviewAction
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.params5.CancelClassParam
import app.ui.errors.showError
import booking.state.BookingId
import booking.state.CancellableBooking
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.book.classes.presentation.ClassCancellationBottomSheet
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.util.showComposeBottomSheet
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.presentation.PreviousVisitView
import com.weldaza.fma.feature.profile.presentation.ProfileAction
import com.weldaza.fma.feature.profile.presentation.VisitEntityState
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.weldaza.fma.feature.reviews.ReviewDetailsDialog
import com.weldaza.yogasenses.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The profile's schedule tab: the selected user's upcoming visits, then the past ones, as
 * [ProfileScheduleVisitAdapter] rows. A row opens its class or appointment; Cancel asks which
 * booking and cancels it; a past visit rates or edits its review; View metrics opens the figures.
 */
class ProfileScheduleFragment : Fragment() {
    /**
     * This view model belongs to this page, while userViewModel is shared with the activity, so
     * the pages see one selected user.
     */
    private val scheduleViewModel: ProfileScheduleViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    /**
     * The list is set in onCreateView and cleared in onDestroyView; every use is null-safe.
     */
    private var list: RecyclerView? = null

    // The adapter holds its listeners weakly: the page keeps them.
    private val clickListener: (VisitEntity) -> Unit = ::openVisit
    private val actionListener: (ReviewAction, Int) -> Unit = { action, position -> onAction(action, position) }
    /**
     * Explore switches the bottom navigation to the book tab. If the activity has no such view,
     * the safe call does nothing.
     */
    private val exploreListener: (ProfileAction) -> Unit = {
        requireActivity().findViewById<BottomNavigationView?>(R.id.bottom_navigation)?.selectedItemId = R.id.book_nav
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        profilePageList(inflater.context).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scheduleViewModel.visits.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.ApiResultSuccess -> list?.adapter = ProfileScheduleVisitAdapter(view.context, result.value).apply {
                    setListeners(clickListener, actionListener, exploreListener, ::openMetrics)
                }
                is ApiResult.ApiResultError -> if (isVisible) activity.showError(result.error)
            }
        }
        // Each selected user (the signed-in one, or a family member picked in the header) gets their visits.
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) { scheduleViewModel.fetchVisits() }
        // A review written or changed: the visits again, its row then offers Edit review.
        parentFragmentManager.setFragmentResultListener(ReviewDetailsDialog.REQUEST_KEY, viewLifecycleOwner) { _, _ ->
            scheduleViewModel.fetchVisits()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
    }

    /**
     * This smooth-scrolls back to the first row; without a view it does nothing.
     */
    fun scrollToTop() {
        list?.smoothScrollToPosition(0)
    }

    private fun openVisit(visit: VisitEntity) {
        val location = visit.location
        // Classes navigate by class instance id and appointments by the visit's site visit id.
        // Both pass the location's site and location ids as Long and profile as the nav source.
        findNavController().navigate(
            when (val details = visit.details) {
                is BookingItem.ClassBooking -> ProfileFragmentDirections.classDetails(details.classDetails.classInstanceId,
                    location.siteId.toLong(), location.locationId.toLong(), false, Analytics.NavSource.profile, false)
                is BookingItem.AppointmentBooking -> ProfileFragmentDirections.appointmentDetails(visit.siteVisitId,
                    location.siteId.toLong(), location.locationId.toLong(), Analytics.NavSource.profile)
            }
        )
    }

    private fun onAction(action: ReviewAction, position: Int) {
        // The position is the adapter's; a row that is not an available visit is ignored.
        val adapter = list?.adapter as? ProfileScheduleVisitAdapter ?: return
        val visit = (adapter.getItem(position) as? VisitEntityState.Available)?.entity ?: return
        when (action) {
            is ReviewAction.Cancel -> viewLifecycleOwner.lifecycleScope.launch {
                // This runs in the view's lifecycle scope. A null result cancels the visit
                // directly; otherwise a bottom sheet lets the user pick a booking, and it
                // dismisses itself before cancelling.
                val bookings = scheduleViewModel.getCancellableBookings(visit, userViewModel.selectedUserLiveData().value)
                if (bookings == null) cancel(visit, null) else showComposeBottomSheet { dismiss ->
                    ClassCancellationBottomSheet(bookings) { booking -> dismiss(); cancel(visit, booking) }
                }
            }
            is ReviewAction.RateAndReview -> ReviewDetailsDialog.newReview(visit).show(parentFragmentManager, null)
            is ReviewAction.EditReview -> (visit.ratingState as? VisitReviewState.VisitReviewed)?.let {
                // Only a reviewed visit has a rating to edit, so other visits open nothing.
                ReviewDetailsDialog.newInstance(it.rating).show(parentFragmentManager, null)
            }
            else -> Unit
        }
    }

    /** Cancels the picked booking (the user's own visit, or a guest's booking), then lists the visits again. */
    private fun cancel(visit: VisitEntity, booking: CancellableBooking?) {
        val id = booking?.bookingId
        // A DalroNoBookingId is cancelled as a guest booking by its id. A null booking, or any
        // other id, cancels the visit itself.
        val result = if (id is BookingId.DalroNoBookingId) {
            scheduleViewModel.cancelForGuest(CancelClassParam.DalroNoCancelClassParam(id.id)) {}
        } else {
            scheduleViewModel.cancel(visit) {}
        }
        // The returned LiveData is observed with the view lifecycle; success fetches the visits
        // again.
        result.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.ApiResultSuccess -> scheduleViewModel.fetchVisits()
                is ApiResult.ApiResultError -> activity.showError(it.error)
            }
        }
    }

    private fun openMetrics(visit: PreviousVisitView) {
        // A visit without metrics opens nothing.
        val metrics = visit.visitMetricsEntity ?: return
        val args = PerformanceMetricsScreenArgs(visit.siteId, metrics.id, visit.className, visit.metricsDisplayDate,
            visit.metricsDisplayTimeWithZone, visit.displayDurationInMinutes, visit.durationDescription, metrics.activityEntity)
        findNavController().navigate(ProfileFragmentDirections.performanceMetrics(args))
    }
}

/** A profile tab page's list. */
internal fun profilePageList(context: Context) = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
