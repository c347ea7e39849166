/*
 * Shows a profile's visits in a RecyclerView list with sticky section headers, split into an
 * upcoming and a previous section by each item's direction. The base adapter asks getItemViewType
 * for a row type, getItemLayoutId for its layout and createViewHolder for a holder, then calls
 * onBindViewHolder to fill it. The three private view-type constants link these steps, so they
 * must stay matched. Available visits go to an upcoming or a past holder depending on whether the
 * entity is upcoming, and Empty states go to a placeholder row. Clicks reach callers only through
 * the callbacks passed to setListeners; until that call they do nothing.
 */
package com.weldaza.fma.feature.profile

import actions.ReviewAction
import adapter.BaseRecyclerAdapter
import android.content.Context
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClassBookingItemBinding
import app.binding.EmptyActionRowBinding
import app.binding.HeaderItemBinding
import app.binding.WaitlistClassItemBinding
import app.profile.mapper.isUpcoming
import app.profile.mapper.toEmptyScheduleRow
import app.profile.mapper.toScheduleItem
import app.profile.mapper.toUpcomingItem
import app.ui.util.getTintedDrawable
import app.ui.util.getThemeColor
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.PreviousVisitView
import com.weldaza.fma.feature.profile.presentation.ProfileAction
import com.weldaza.fma.feature.profile.presentation.ProfileEmptyActionViewItem
import com.weldaza.fma.feature.profile.presentation.UpcomingVisitView
import com.weldaza.fma.feature.profile.presentation.VisitEntityState
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.weldaza.yogasenses.R
import com.galrelor.syrenix.ui.coil.loadSvg
import java.lang.ref.WeakReference

/**
 * Row types this adapter resolves itself. They must differ from every type the base adapter
 * returns on its own, because getItemViewType passes those through unchanged.
 */
private const val VIEW_TYPE_VISIT_PAST = -591
private const val VIEW_TYPE_VISIT_UPCOMING = -590
private const val VIEW_TYPE_VISIT_EMPTY = -589

/**
 * The section header provider comes from the companion object because constructor arguments are
 * evaluated before the instance exists.
 */
class ProfileScheduleVisitAdapter(
    context: Context,
    items: List<VisitEntityState>
) : BaseRecyclerAdapter<VisitEntityState>(
    context,
    R.layout.profile_schedule_header_row,
    android.R.id.text1,
    items,
    getSectionHeaderProvider(context)
) {

    /**
     * These three callbacks are held only weakly. If the caller keeps no other reference to a
     * lambda, get() can return null and the click is dropped without any error.
     */
    private var clickListenerRef: WeakReference<((VisitEntity) -> Unit)>? = null
    private var actionListenerRef: WeakReference<((ReviewAction, position: Int) -> Unit)>? = null
    private var exploreListenerRef: WeakReference<((ProfileAction) -> Unit)>? = null
    /**
     * Unlike the other three callbacks, this one is held strongly, so it stays alive as long as
     * the adapter does.
     */
    private var viewMetricsListener: ((visitMetrics: PreviousVisitView) -> Unit)? = null

    init {
        // Keeps the current section's header pinned while its rows scroll under it.
        isStickySections = true
    }

    companion object {
        fun getSectionHeaderProvider(context: Context) =
            BaseRecyclerAdapter.SectionHeaderProvider<VisitEntityState> { item ->
                getSectionHeader(context, item)
            }
        /**
         * Any direction other than UPCOMING falls into the previous section. For example,
         * Empty(UPCOMING) gets the upcoming label, which is the same string getItem uses to look
         * up that section.
         */
        private fun getSectionHeader(context: Context, item: VisitEntityState) =
            context.getString(
                if (item.direction == VisitEntityDirection.UPCOMING) R.string.profile_schedule_upcoming_section_header_label
                else R.string.profile_schedule_previous_section_header_label
            )
    }

    override fun getEmptyText() = ""

    /**
     * The row is read before the placeholder check, so the returned item is the one at the
     * requested position as the list stood before any Empty(UPCOMING) row was added.
     */
    override fun getItem(position: Int): VisitEntityState {
        val item = super.getItem(position)
        // The section is looked up by its header text, so this must match the label that
        // getSectionHeader produces for UPCOMING.
        val upcomingList = findSectionItems(context.getString(R.string.profile_schedule_upcoming_section_header_label))
        if (upcomingList.isEmpty()) {
            // When the upcoming section has no rows, an Empty(UPCOMING) placeholder is appended.
            // This happens as a side effect of every read, not only when the list is set.
            add(VisitEntityState.Empty(VisitEntityDirection.UPCOMING))
        }
        return item!!
    }

    fun setListeners(
        clickListener: (VisitEntity) -> Unit,
        actionListener: (ReviewAction, position: Int) -> Unit,
        exploreListener: (ProfileAction) -> Unit,
        viewMetricsClick: (visitMetrics: PreviousVisitView) -> Unit,
    ) {
        // Each call replaces all four callbacks at once.
        this.clickListenerRef = WeakReference(clickListener)
        this.actionListenerRef = WeakReference(actionListener)
        this.exploreListenerRef = WeakReference(exploreListener)
        this.viewMetricsListener = viewMetricsClick
    }

    override fun getItemViewType(position: Int): Int {
        // Any type other than -59 is a row the base adapter handles itself, and it is returned
        // unchanged.
        val viewType = super.getItemViewType(position)
        // -59 is the base adapter's type for rows this adapter resolves itself
        return if (viewType == -59) {
            // Example: an Available item whose entity is not upcoming gets VIEW_TYPE_VISIT_PAST.
            // An Empty item of either direction gets VIEW_TYPE_VISIT_EMPTY.
            when (val item = getItem(position)) {
                is VisitEntityState.Empty -> VIEW_TYPE_VISIT_EMPTY
                is VisitEntityState.Available -> {
                    if (item.entity.isUpcoming()) VIEW_TYPE_VISIT_UPCOMING
                    else VIEW_TYPE_VISIT_PAST
                }
            }
        } else viewType
    }

    override fun onBindViewHolder(
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        viewType: Int
    ) {
        // The casts below depend on createViewHolder having built the matching holder class for
        // this viewType. A mismatch throws ClassCastException.
        when (val item = getItem(position)) {
            is VisitEntityState.Available -> {
                when (viewType) {
                    // Upcoming holders take the raw state because they also read its loading
                    // flags. Past holders take a view model mapped here on every bind.
                    VIEW_TYPE_VISIT_UPCOMING -> {
                        val photoPlaceHolder = viewHolder as UpcomingVisitEntityViewHolder
                        photoPlaceHolder.bind(item)
                    }
                    VIEW_TYPE_VISIT_PAST -> {
                        val photoPlaceHolder = viewHolder as PreviousVisitEntityViewHolder
                        val visit = item.entity
                        val scheduleItem = visit.toScheduleItem(context)
                        photoPlaceHolder.bind(scheduleItem)
                    }
                }
            }
            is VisitEntityState.Empty -> {
                val photoPlaceHolder = viewHolder as EmptyVisitEntityViewHolder
                val scheduleItem = item.toEmptyScheduleRow(context)
                photoPlaceHolder.bind(scheduleItem)
            }
        }
    }

    override fun createViewHolder(
        viewType: Int,
        view: View
    ): RecyclerView.ViewHolder {
        // Each type's binding class has to match the layout that getItemLayoutId inflates for the
        // same type.
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_VISIT_UPCOMING -> {
                val binding = WaitlistClassItemBinding.bind(view)
                viewHolder = UpcomingVisitEntityViewHolder(binding)
            }
            VIEW_TYPE_VISIT_PAST -> {
                val binding = ClassBookingItemBinding.bind(view)
                viewHolder = PreviousVisitEntityViewHolder(binding)
            }
            VIEW_TYPE_VISIT_EMPTY -> {
                val binding = EmptyActionRowBinding.bind(view)
                viewHolder = EmptyVisitEntityViewHolder(binding)
            }
            else -> error("Invalid view type")
        }
        return viewHolder
    }

    override fun createHeaderViewHolder(convertView: View): ItemHolder {
        return HeaderViewHolder(HeaderItemBinding.bind(convertView))
    }

    /**
     * This must cover exactly the same three types as createViewHolder.
     */
    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        VIEW_TYPE_VISIT_UPCOMING -> R.layout.fragment_profile_schedule_upcoming_visit_row
        VIEW_TYPE_VISIT_PAST -> R.layout.fragment_profile_schedule_previous_visit_row
        VIEW_TYPE_VISIT_EMPTY -> R.layout.fragment_profile_empty_action_row
        else -> error("Invalid view type")
    }

    private inner class EmptyVisitEntityViewHolder(
        private val binding: EmptyActionRowBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * The click sends the action state from the item captured at bind time, not from whatever
         * item is bound when the click happens.
         */
        private fun onExploreClick(item: ProfileEmptyActionViewItem, view: View) {
            exploreListenerRef?.get()?.invoke(item.actionState)
        }

        internal fun bind(item: ProfileEmptyActionViewItem) {
            // Title and message are joined with a single space into one text view.
            binding.messageText.text = "${item.title} ${item.message}"
            val action = item.actionState
            // The button is shown only for ProfileAction.Action. Any other action state hides it
            // with GONE, so it takes no space.
            if (action is ProfileAction.Action) {
                binding.exploreButton.visibility = View.VISIBLE
                binding.exploreButton.text = action.label
                binding.exploreButton.setOnClickListener { onExploreClick(item, it) }
            } else binding.exploreButton.visibility = View.GONE
        }
    }

    private inner class PreviousVisitEntityViewHolder(
        private val binding: ClassBookingItemBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * layoutPosition is read when the click happens, so the callback gets the row's current
         * position rather than the one it had at bind time.
         */
        private fun onActionClick(action: ReviewAction, holder: PreviousVisitEntityViewHolder, view: View) {
            actionListenerRef?.get()?.invoke(action, holder.layoutPosition)
        }

        private fun onViewMetricsClick(item: PreviousVisitView, view: View) {
            viewMetricsListener?.invoke(item)
        }

        /**
         * A NoAction state applies the visibility the caller asks for: GONE to collapse the
         * button, or INVISIBLE to keep its slot in the layout. Any other state shows the button
         * with that state's text.
         */
        private fun bindActionButton(button: Button, actionButtonState: ReviewAction, noneStateVisibility: Int) = with(button) {
            if (actionButtonState is ReviewAction.NoAction) {
                visibility = noneStateVisibility
            } else {
                visibility = View.VISIBLE
                text = actionButtonState.text
                setOnSafeClickListener {
                    onActionClick(actionButtonState, this@PreviousVisitEntityViewHolder, it)
                }
            }
        }

        /**
         * Recycled holders may still carry the metrics layout from a previous row. This undoes it,
         * anchoring actionButton to the parent's end again and clearing its start and endToStart
         * links.
         */
        private fun ClassBookingItemBinding.resetActionLayout() {
            viewMetricsActionButton.isGone = true
            actionButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.UNSET
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                endToStart = ConstraintLayout.LayoutParams.UNSET
            }
        }

        internal fun bind(item: PreviousVisitView) {
            val descriptionBuilder = StringBuilder()
            with(binding) {
                // Past rows are not clickable as a whole. Clearing the listener drops any listener
                // left over from an earlier bind.
                root.setOnClickListener(null)

                startDate.text = item.startDate
                // Each visible part is also appended to descriptionBuilder, one per line, to build
                // the row's accessibility description.
                descriptionBuilder.append(item.startDate).append('\n')
                startTime.text = item.startTime
                descriptionBuilder.append(item.startTime).append('\n')
                timeZone.text = item.timeZone
                if (item.timeZone.isNotBlank()) {
                    timeZone.visibility = View.VISIBLE
                    // The description gets timeZoneName, while the timeZone text view shows
                    // timeZone. The zone is added only when timeZone is not blank.
                    descriptionBuilder.append(item.timeZoneName).append('\n')
                }
                duration.text = item.duration
                // The duration view reads out durationDescription instead of its visible text.
                duration.contentDescription = item.durationDescription
                descriptionBuilder.append(item.durationDescription).append('\n')
                className.text = item.className
                descriptionBuilder.append(item.className).append('\n')

                if (item.staffName.isNotBlank()) {
                    staffName.text = item.staffName
                    staffName.visibility = View.VISIBLE
                    descriptionBuilder.append(item.staffName).append('\n')
                } else {
                    staffName.visibility = View.GONE
                }
                locationName.text = item.locationName
                descriptionBuilder.append(item.locationName).append('\n')


                val guestState = item.guestState
                // The guest summary replaces the spot details only when the BOBOAG_V1 flag is on
                // and a guest state exists. Note that the summary is not added to the description.
                if (DevelopmentFlags.BOBOAG_V1.isEnabled && guestState != null) {
                    // Hide spot config if guest state set
                    bookedForLabel.text = guestState?.getBookingSummary(context)
                    bookedForLabel.visibility = View.VISIBLE
                    spotIcon.visibility = View.GONE
                    spotName.visibility = View.GONE
                } else {
                    // Reset guest label if set
                    val spotReservationView = item.spotReservationView
                    // The spot label is added to the description only when a spot reservation
                    // exists.
                    spotReservationView?.let {
                        spotIcon.loadSvg(spotReservationView.iconUrl, null)
                        val spotLabel = spotReservationView.formatLabel(context)
                        spotName.text = spotLabel
                        descriptionBuilder.append(spotLabel).append('\n')
                    }
                    bookedForLabel.visibility = View.GONE
                    // A spot with a null iconUrl still shows its name but hides the icon.
                    spotIcon.visibility = if (spotReservationView?.iconUrl != null) View.VISIBLE else View.GONE
                    spotName.visibility = if (spotReservationView != null) View.VISIBLE else View.GONE
                }

                val rating = item.ratingState
                if (rating is VisitReviewState.VisitReviewed) {
                    ratingBar.visibility = View.VISIBLE
                    // The nested rating value is converted to Float for the RatingBar. Ratings are
                    // not added to the description.
                    ratingBar.rating = rating.rating.rating.toFloat()
                } else {
                    ratingBar.visibility = View.GONE
                }

                // The StringBuilder is assigned directly as the CharSequence. Nothing is appended
                // after this point.
                root.contentDescription = descriptionBuilder
            }

            // The layout must be reset before binding, because the later updateLayoutParams call
            // only changes selected constraints on the existing params.
            binding.resetActionLayout()

            bindActionButton(binding.actionButton, item.actionButtonState, View.GONE)

            val metricsState = item.visitMetricsEntity
            // Example: NoAction with metrics present leaves actionButton INVISIBLE but still in
            // the chain, so the metrics button keeps its place on the right. Without metrics, the
            // same state collapses the button with GONE.
            if (metricsState?.metrics != null) {
                binding.viewMetricsActionButton.isVisible = true

                // The button is bound a second time so that NoAction gives INVISIBLE instead of
                // GONE.
                bindActionButton(binding.actionButton, item.actionButtonState, View.INVISIBLE)
                // These settings chain actionButton from the parent's start to the metrics button,
                // which reverses what resetActionLayout set.
                binding.actionButton.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToStart = R.id.view_metrics_action_button
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                }

                binding.viewMetricsActionButton.setOnSafeClickListener {
                    onViewMetricsClick(item, it)
                }
            }
        }
    }

    private inner class UpcomingVisitEntityViewHolder(
        private val binding: WaitlistClassItemBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * The click sends the entity captured at bind time.
         */
        private fun onUpcomingClick(itemState: VisitEntityState.Available, view: View) {
            clickListenerRef?.get()?.invoke(itemState.entity)
        }

        /**
         * This is the handler for actionButton, and it reports primaryActionButtonState.
         */
        private fun onSecondaryActionClick(
            item: UpcomingVisitView,
            holder: UpcomingVisitEntityViewHolder,
            view: View
        ) {
            actionListenerRef?.get()?.invoke(item.primaryActionButtonState, holder.layoutPosition)
        }

        /**
         * This is the handler for secondaryActionButton, and it reports the secondary button's
         * state. Both buttons share actionListener and pass the row's current layoutPosition.
         */
        private fun onPrimaryActionClick(
            item: UpcomingVisitView,
            holder: UpcomingVisitEntityViewHolder,
            view: View
        ) {
            actionListenerRef?.get()?.invoke(item.secondaryActionButton, holder.layoutPosition)
        }

        internal fun bind(itemState: VisitEntityState.Available) {
            val descriptionBuilder = StringBuilder()
            // The entity is mapped again on every bind, using the current context.
            val upcomingItem = itemState.entity.toUpcomingItem(context)
            // Unlike past rows, the whole upcoming row opens the visit.
            itemView.setOnClickListener { onUpcomingClick(itemState, it) }

            with(binding) {
                startDate.text = upcomingItem.startDate
                descriptionBuilder.append(upcomingItem.startDate).append('\n')
                startTime.text = upcomingItem.startTime
                descriptionBuilder.append(upcomingItem.startTime).append('\n')
                timeZone.text = upcomingItem.timeZone
                if (upcomingItem.timeZone.isNotBlank()) {
                    timeZone.visibility = View.VISIBLE
                    descriptionBuilder.append(upcomingItem.timeZoneName).append('\n')
                }
                duration.text = upcomingItem.duration
                duration.contentDescription = upcomingItem.durationDescription
                descriptionBuilder.append(upcomingItem.durationDescription).append('\n')
                className.text = upcomingItem.className
                descriptionBuilder.append(upcomingItem.className).append('\n')

                if (upcomingItem.staffName.isNotBlank()) {
                    staffName.text = upcomingItem.staffName
                    staffName.visibility = View.VISIBLE
                    // The text color is only updated when a staff name is shown.
                    staffSubstituteLabel.isVisible = upcomingItem.substituteStaff
                    staffName.setTextColor(
                        staffName.context.getThemeColor(
                            if (upcomingItem.substituteStaff) R.attr.brandColorSecondary
                            else R.attr.secondaryTextColor
                        )
                    )
                    descriptionBuilder.append(upcomingItem.staffName).append('\n')
                } else {
                    staffName.visibility = View.GONE
                    staffSubstituteLabel.isVisible = false
                }
                locationName.text = upcomingItem.locationName
                descriptionBuilder.append(upcomingItem.locationName).append('\n')


                val guestState = upcomingItem.guestState
                if (DevelopmentFlags.BOBOAG_V1.isEnabled && guestState != null) {
                    // Hide spot config if guest state set
                    bookedForLabel.text = guestState?.getBookingSummary(context)
                    bookedForLabel.visibility = View.VISIBLE
                    spotIcon.visibility = View.GONE
                    spotName.visibility = View.GONE
                } else {
                    // Reset guest label if set
                    val spotReservationView = upcomingItem.spotReservationView
                    spotReservationView?.let {
                        spotIcon.loadSvg(spotReservationView.iconUrl, null)
                        val spotLabel = spotReservationView.formatLabel(context)
                        spotName.text = spotLabel
                        descriptionBuilder.append(spotLabel).append('\n')
                    }
                    bookedForLabel.visibility = View.GONE
                    spotIcon.visibility = if (spotReservationView?.iconUrl != null) View.VISIBLE else View.GONE
                    spotName.visibility = if (spotReservationView != null) View.VISIBLE else View.GONE
                }

                with(upcomingItem.waitlistPosition) {
                    // An empty position string hides both the waitlist label and the value.
                    if (this.isNotEmpty()) {
                        waitlistPosition.text = this
                        waitlistLabel.visibility = View.VISIBLE
                        waitlistPosition.visibility = View.VISIBLE
                        descriptionBuilder.append(this).append('\n')
                    } else {
                        waitlistLabel.visibility = View.GONE
                        waitlistPosition.visibility = View.GONE
                    }
                }

                // While its action is loading, the secondary button drops its tinted icon and
                // blank text, and a progress bar shows instead.
                secondaryActionButton.icon =
                    if (itemState.secondaryActionLoading) null
                    else secondaryActionButton.context.getTintedDrawable(
                        secondaryActionButton.context.getThemeColor(R.attr.brandContrastingColor),
                        R.drawable.ic_livestream
                    )
                secondaryProgressBar.isVisible = itemState.secondaryActionLoading
                // Visibility depends only on whether the action is NoAction, not on the loading
                // state.
                secondaryActionButton.isVisible =
                    upcomingItem.secondaryActionButton != ReviewAction.NoAction
                secondaryActionButton.text =
                    if (itemState.secondaryActionLoading) ""
                    else {
                        // The label goes into the description only when it is shown, which means
                        // only while not loading.
                        descriptionBuilder.append(upcomingItem.secondaryActionButton.text).append('\n')
                        upcomingItem.secondaryActionButton.text
                    }
                secondaryActionButton.setOnSafeClickListener {
                    onPrimaryActionClick(upcomingItem, this@UpcomingVisitEntityViewHolder, it)
                }

                primaryProgressBar.isVisible = itemState.primaryActionLoading
                // The primary button follows the same loading rule: blank text while loading, and
                // its label is added to the description only when shown.
                actionButton.text = if (itemState.primaryActionLoading) ""
                else {
                    descriptionBuilder.append(upcomingItem.primaryActionButtonState.text).append('\n')
                    upcomingItem.primaryActionButtonState.text
                }
                // This button uses a plain click listener, while the secondary button uses
                // setOnSafeClickListener.
                actionButton.setOnClickListener { onSecondaryActionClick(upcomingItem, this@UpcomingVisitEntityViewHolder, it) }

                if (upcomingItem.isPending) {
                    pendingTag.isVisible = true
                    // The PendingTag content is rendered into pendingTag only for pending visits.
                    // The tag is hidden otherwise.
                    pendingTag.setContent { PendingTag() }
                } else {
                    pendingTag.isVisible = false
                }

                root.contentDescription = descriptionBuilder
            }
        }
    }

    private inner class HeaderViewHolder(private val binding: HeaderItemBinding): ItemHolder(binding.root) {
        /**
         * Gives the base adapter the header's right icon view.
         */
        override fun getIconView(): View = binding.rightIcon
    }

    /**
     * Ties every row holder to the base adapter's holder type for VisitEntityState.
     */
    private open inner class BaseViewHolder(itemView: View): BaseRecyclerAdapter<VisitEntityState>.BaseViewHolder(itemView)
}
