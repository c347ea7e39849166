package com.weldaza.fma.feature.profile

import adapter.BaseRecyclerAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.date.formatBetween
import app.date.formatBetweenClock
import app.home.mapping.formatMediumDate
import app.home.mapping.formatShortTimeWithZone
import app.ui.errors.showError
import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.VisitEntityState
import com.weldaza.yogasenses.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The profile's schedule tab: the selected user's upcoming visits, then the past ones.
 */
class ProfileScheduleFragment : Fragment() {
    private val scheduleViewModel: ProfileScheduleViewModel by viewModel()
    private val userViewModel: UserViewModel by sharedViewModel()
    private var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        profilePageList(inflater.context).also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scheduleViewModel.visits.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.ApiResultSuccess -> list?.adapter = ProfileRowsAdapter(view.context, result.value, ::sectionOf, ::linesOf, ::metricsClickOf)
                is ApiResult.ApiResultError -> if (isVisible) activity.showError(result.error)
            }
        }
        // Each selected user (the signed-in one, or a family member picked in the header) gets their visits.
        userViewModel.selectedUserLiveData().observe(viewLifecycleOwner) { scheduleViewModel.fetchVisits() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
    }

    fun scrollToTop() {
        list?.smoothScrollToPosition(0)
    }

    private fun sectionOf(visit: VisitEntityState) = getString(
        if (visit.direction == VisitEntityDirection.UPCOMING) R.string.profile_schedule_upcoming_section_header_label
        else R.string.profile_schedule_previous_section_header_label
    )

    private fun linesOf(visit: VisitEntityState): Pair<String, String> = when (visit) {
        is VisitEntityState.Empty -> getString(R.string.schedule_empty_header) to ""
        is VisitEntityState.Available -> {
            val time = when (val dateTime = visit.entity.dateTime) {
                is ScheduleTime.ScheduleRange -> "${dateTime.startDateTime.formatMediumDate()} ${dateTime.startDateTime.formatShortTimeWithZone()}"
                is ScheduleTime.TbdSchedule -> dateTime.startDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
            }
            visit.entity.name to "${time.trim()}, ${visit.entity.location.locationName}"
        }
    }

    /** A past class with recorded figures opens its performance metrics (its row's View metrics). */
    private fun metricsClickOf(visit: VisitEntityState): View.OnClickListener? {
        val entity = (visit as? VisitEntityState.Available)?.entity ?: return null
        val metrics = (entity.details as? BookingItem.ClassBooking)?.classDetails?.visitMetricsEntity?.takeIf { it.metrics != null }
        val time = entity.dateTime as? ScheduleTime.ScheduleRange
        if (metrics == null || time == null) return null
        val args = PerformanceMetricsScreenArgs(entity.location.siteId.toLong(), metrics.id, entity.name,
            time.startDateTime.formatMediumDate(), time.startDateTime.formatShortTimeWithZone(),
            formatBetweenClock(time.startDateTime, time.endDateTime),
            formatBetween(time.startDateTime, time.endDateTime, isDurationDescription = true), metrics.activityEntity)
        return View.OnClickListener { findNavController().navigate(ProfileFragmentDirections.performanceMetrics(args)) }
    }
}

/** A profile tab page's list. */
internal fun profilePageList(context: Context) = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

/** A profile tab page's rows: each item's two lines, gathered under its section's header. */
internal class ProfileRowsAdapter<T : Any>(
    context: Context,
    items: List<T>,
    section: (T) -> String,
    private val lines: (T) -> Pair<String, String>,
    private val click: (T) -> View.OnClickListener? = { null }
) : BaseRecyclerAdapter<T>(
    context,
    R.layout.profile_schedule_header_row,
    android.R.id.text1,
    items,
    SectionHeaderProvider<T> { section(it) }
) {
    init {
        sectionMode = 1
    }

    override fun getEmptyText(): CharSequence? = null

    override fun getItemLayoutId(viewType: Int) = android.R.layout.simple_list_item_2

    override fun createViewHolder(viewType: Int, view: View): RecyclerView.ViewHolder = BaseViewHolder(view)

    override fun onBindViewHolder(position: Int, holder: RecyclerView.ViewHolder, viewType: Int) {
        val (first, second) = lines(getItem(position)!!)
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = first
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = second
        click(getItem(position)!!).let { holder.itemView.setOnClickListener(it); holder.itemView.isClickable = it != null }
    }
}
