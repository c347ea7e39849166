/*
 * Builds the home screen as a RecyclerView list in which every item is a ViewModel, and the
 * ViewModel's runtime class decides which module layout shows it. For each position,
 * getItemViewType maps the item's class to a type constant. onCreateViewHolder turns that constant
 * into an inflated data binding through one of the create helpers, and onBindViewHolder casts the
 * item back and hands it to the binding. The next-visit module also observes the item's LiveData
 * to swap its status badge and invite icon. The milestones and referral-banner modules render
 * Compose content that reads whatever ViewModel is currently set on their binding. The
 * lifecycleOwner passed in is shared by every binding, observer and coroutine the adapter starts.
 */
package com.weldaza.fma.feature.home.presentation.adapters

import app.analytics.Analytics
import app.analytics.trackCardDisplay
import app.analytics.trackScreenView
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import com.weldaza.fma.core.compose.utils.colorResourceToHex
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.StatusBadgeState
import com.weldaza.fma.feature.book.inflate
import com.weldaza.fma.feature.book.presentation.inflateInviteFriendIcon
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.EntityLabelsViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.ClassListViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.ActionViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel
import com.weldaza.fma.feature.milestones.data.MilestoneData
import com.weldaza.fma.feature.milestones.data.MilestoneViewModel
import com.weldaza.fma.feature.milestones.presentation.MilestonesActivity
import com.weldaza.fma.feature.milestones.ui.HomeMilestonesView
import com.weldaza.fma.util.firstDayOfMonth
import com.weldaza.yogasenses.R
import app.binding.ViewCustomMessageModuleBinding
import app.binding.ViewHomeIncentivizedReferralBannerModuleBinding
import app.binding.ViewHomeMilestonesModuleBinding
import app.binding.ViewLastVisitModuleBinding
import app.binding.NewVideosModuleBinding
import app.binding.ViewNextVisitModuleBinding
import app.binding.ViewNoUpcomingVisitModuleBinding
import app.binding.ViewUpcomingClassesModuleBinding
import app.binding.ViewWhatsHotModuleBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import milestone.Milestone
import app.viewmodel2.RewardViewModel
import com.weldaza.fma.feature.incentivizedreferrals.ui.IncentivizedReferralBannerHost
import app.ui.util.createClassShareIntent
import theme.AppBarHost
import app.loadstate.BindingViewHolder
import java.time.LocalDate

/**
 * lifecycleOwner becomes the lifecycle of every inflated binding, of the next-visit LiveData
 * observers and of the coroutine that collects invite links. userViewModel is read only when an
 * invite is sent, to take the selected user's first name.
 */
class HomeModuleListAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val userViewModel: UserViewModel
) : ListAdapter<ViewModel, BindingViewHolder<ViewDataBinding>>(HomeItemDiffCallback()) {

    /**
     * View-type ids returned by getItemViewType and switched on in both create and bind. They must
     * stay distinct, because the same number selects both the layout and the cast that is applied
     * to the item.
     */
    companion object {
        private const val TYPE_CUSTOM_MESSAGE = 0
        private const val TYPE_WHATS_HOT = 1
        private const val TYPE_NEXT_VISIT = 2
        private const val TYPE_NO_UPCOMING_VISIT = 3
        private const val TYPE_UPCOMING_CLASSES = 4
        private const val TYPE_LAST_VISIT = 5
        private const val TYPE_NEW_VIDEOS = 6
        private const val TYPE_MILESTONES = 7
        private const val TYPE_INCENTIVIZED_REFERRAL_BANNER = 8
    }

    /**
     * RecyclerView only passes back ids that getItemViewType produced, so the throwing branch is
     * reached only if a new constant is added here without a matching case. Each helper inflates
     * without attaching to parent, because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewDataBinding> {
        val viewDataBinding: ViewDataBinding = when(viewType) {
            TYPE_CUSTOM_MESSAGE -> {
                val binding = createCustomMessageBinding(parent, lifecycleOwner)
                binding
            }
            TYPE_WHATS_HOT -> {
                val binding = createWhatsHotBinding(parent, lifecycleOwner)
                binding
            }
            TYPE_NEXT_VISIT -> {
                val binding = createNextVisitBinding(parent, lifecycleOwner)
                binding
            }
            TYPE_NO_UPCOMING_VISIT -> {
                val binding = createNoUpcomingVisitBinding(parent, lifecycleOwner)
                binding
            }
            TYPE_UPCOMING_CLASSES -> {
                val binding = createUpcomingClassesBinding(parent, lifecycleOwner)
                binding
            }
            TYPE_LAST_VISIT -> {
                val binding = createLastVisitBinding(parent, lifecycleOwner)
                binding
            }
            TYPE_NEW_VIDEOS -> {
                val binding = createNewVideosBinding(parent, lifecycleOwner)
                binding
            }
            TYPE_MILESTONES -> {
                val binding = createMilestonesBinding(parent, lifecycleOwner)
                binding
            }
            TYPE_INCENTIVIZED_REFERRAL_BANNER -> {
                val binding = createIncentivizedReferralBinding(parent, lifecycleOwner)
                binding
            }
            else -> throw IllegalStateException()
        }
        return BindingViewHolder(viewDataBinding)
    }

    /**
     * The type is recomputed from the item at this position, so the cast of getItem matches the
     * class check in getItemViewType. The cast of binding holds because RecyclerView only binds a
     * holder that was created for the same view type.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<ViewDataBinding>, position: Int) {
        val binding = holder.binding
        when (getItemViewType(position)) {
            TYPE_CUSTOM_MESSAGE -> {
                val customMessageViewModel = getItem(position) as EntityLabelsViewModel
                (binding as ViewCustomMessageModuleBinding).setViewModel(customMessageViewModel)
            }
            TYPE_WHATS_HOT -> {
                val whatsHotViewModel = getItem(position) as WhatsHotViewModel
                (binding as ViewWhatsHotModuleBinding).setViewModel(whatsHotViewModel)
            }
            TYPE_NEXT_VISIT -> {
                val nextVisitModel = getItem(position) as NextVisitViewModel
                (binding as ViewNextVisitModuleBinding).setNextVisitViewModel(nextVisitModel)

                // Each observer below forwards the latest LiveData value to a helper that changes
                // the next-visit badge or the invite icon. They live as long as the adapter's
                // lifecycleOwner, not as long as this holder.
                val lifecycleOwner = this.lifecycleOwner
                // A true check-in flag shows the Closed badge and hides composeView. That is the
                // same view that hosts the invite icon, so the icon is hidden too.
                nextVisitModel.checkInEnabled.observe(lifecycleOwner) {
                    this.showLoadingStatus(binding, it)
                }
                // Any non-null minute count, including 0, switches the badge to Waitlisted with
                // that number.
                nextVisitModel.minutesUntilStartLive.observe(lifecycleOwner) {
                    this.showStatusCount(binding, it)
                }
                nextVisitModel.appointmentCheckInEnabled.observe(lifecycleOwner) {
                    this.showStatusIdle(binding, it)
                }
                // Passes this adapter so the click handler can reach userViewModel and the
                // lifecycle scope.
                nextVisitModel.inviteAFriendVisible.observe(lifecycleOwner) {
                    bindInviteButton(binding, nextVisitModel, this, it)
                }
            }
            TYPE_NO_UPCOMING_VISIT -> {
                val noUpcomingBookingModel = getItem(position) as ActionViewModel
                (binding as ViewNoUpcomingVisitModuleBinding).setUpcomingVisitViewModel(noUpcomingBookingModel)
            }
            TYPE_UPCOMING_CLASSES -> {
                val upcomingModuleViewModel = getItem(position) as UpcomingClassesViewModel
                (binding as ViewUpcomingClassesModuleBinding).setViewModel(upcomingModuleViewModel)
            }
            TYPE_LAST_VISIT -> {
                val performanceViewModel = getItem(position) as LastVisitViewModel
                (binding as ViewLastVisitModuleBinding).setViewModel(performanceViewModel)
            }
            TYPE_NEW_VIDEOS -> {
                val classListViewModel = getItem(position) as ClassListViewModel
                (binding as NewVideosModuleBinding).setViewModel(classListViewModel)
            }
            TYPE_MILESTONES -> {
                val milestonesViewModel = getItem(position) as MilestoneViewModel
                (binding as ViewHomeMilestonesModuleBinding).setViewModel(milestonesViewModel)
            }
            TYPE_INCENTIVIZED_REFERRAL_BANNER -> {
                val viewModel = getItem(position) as RewardViewModel
                (binding as ViewHomeIncentivizedReferralBannerModuleBinding).setViewModel(viewModel)
            }
        }
    }

    /**
     * The checks run top to bottom, so an item that is an instance of more than one listed class
     * gets the first matching type. A ViewModel of any other class throws, and this happens as
     * soon as RecyclerView asks for its type.
     */
    override fun getItemViewType(position: Int): Int {
        val viewModel = getItem(position)
        return when {
            viewModel is EntityLabelsViewModel -> TYPE_CUSTOM_MESSAGE
            viewModel is WhatsHotViewModel -> TYPE_WHATS_HOT
            viewModel is NextVisitViewModel -> TYPE_NEXT_VISIT
            viewModel is ActionViewModel -> TYPE_NO_UPCOMING_VISIT
            viewModel is UpcomingClassesViewModel -> TYPE_UPCOMING_CLASSES
            viewModel is LastVisitViewModel -> TYPE_LAST_VISIT
            viewModel is ClassListViewModel -> TYPE_NEW_VIDEOS
            viewModel is MilestoneViewModel -> TYPE_MILESTONES
            viewModel is RewardViewModel -> TYPE_INCENTIVIZED_REFERRAL_BANNER
            else -> throw IllegalStateException()
        }
    }

    /**
     * Sets the lifecycle owner so that LiveData used in the layout's binding expressions refreshes
     * the views. It then gives the horizontal list a MilestoneAdapter and a divider. If the
     * transparent divider drawable cannot be loaded, the decoration keeps the theme's default list
     * divider.
     */
    private fun createWhatsHotBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    ): ViewWhatsHotModuleBinding {
        val whatsHotBinding: ViewWhatsHotModuleBinding = ViewWhatsHotModuleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        whatsHotBinding.lifecycleOwner = lifecycleOwner
        whatsHotBinding.whatsHot.adapter = MilestoneAdapter(lifecycleOwner)
        val itemDecoration = DividerItemDecoration(parent.context, DividerItemDecoration.HORIZONTAL)
        ContextCompat.getDrawable(parent.context, R.drawable.transparent_list_divider)
            ?.let(itemDecoration::setDrawable)
        whatsHotBinding.whatsHot.addItemDecoration(itemDecoration)
        return whatsHotBinding
    }

    /**
     * boundData is typed Any and cast here, so callers must pass a next-visit binding. A null or
     * false status leaves the badge and composeView untouched.
     */
    private fun showLoadingStatus(
        boundData: Any,
        status: Boolean?
    ) {
        if (status == true) {
            inflate((boundData as ViewNextVisitModuleBinding).badgeCompose, StatusBadgeState.Closed)
            boundData.composeView.visibility = View.GONE
        }
    }

    /**
     * For example, a value of 5 inflates StatusBadgeState.Waitlisted(5) into badgeCompose. A null
     * value leaves the current badge in place.
     */
    private fun showStatusCount(
        boundData: Any,
        status: Int?
    ) {
        if (status != null) {
            inflate(
                (boundData as ViewNextVisitModuleBinding).badgeCompose,
                StatusBadgeState.Waitlisted(status)
            )
        }
    }

    /**
     * Only a true value changes anything, putting the Past badge into badgeCompose. False leaves
     * the badge as it was.
     */
    private fun showStatusIdle(
        boundData: Any,
        status: Boolean
    ) {
        if (status) {
            inflate((boundData as ViewNextVisitModuleBinding).badgeCompose, StatusBadgeState.Past)
        }
    }

    /**
     * Only a true value inflates the invite icon into composeView and wires its click handler.
     * False does not remove an icon inflated by an earlier true value.
     */
    private fun bindInviteButton(
        boundData: Any,
        viewModel: NextVisitViewModel,
        adapter: HomeModuleListAdapter,
        inviteFriendVisible: Boolean,
    ) {
        if (inviteFriendVisible) {
            val binding = boundData as ViewNextVisitModuleBinding
            binding.composeView.inflateInviteFriendIcon {
                onInviteFriendClicked(binding, viewModel, adapter)
            }
        }
    }

    /**
     * Logs a home screen view first, then opens the share sheet for the booking through
     * createClassShareIntent. In both branches the account initials come from the selected user's
     * first name, falling back to an empty string when no user is loaded. The two brand colours
     * are converted to hex strings before the link is built.
     */
    private fun onInviteFriendClicked(
        binding: ViewNextVisitModuleBinding,
        viewModel: NextVisitViewModel,
        adapter: HomeModuleListAdapter
    ) {
        val context = binding.root.context ?: return
        trackScreenView(
            region = Analytics.NavSource.home,
            screenView = Analytics.Screens.home,
        )
        // With link shortening on, the link arrives through a flow collected in the adapter's
        // lifecycleScope. Collection stops when that lifecycle is destroyed. Every link the flow
        // emits starts its own share activity.
        if (DevelopmentFlags.LINK_SHORTENING.isEnabled) {
            viewModel.getInviteLinkFlow(
                accountInitials = adapter.userViewModel.selectedUserLiveData().value?.firstName ?: "",
                backgroundColor = colorResourceToHex(context, R.color.primary_brand),
                foregroundColor = colorResourceToHex(context, R.color.secondary_brand)
            )
            .onEach { link ->
                context.startActivity(
                    createClassShareIntent(
                        context,
                        viewModel.createBookingDetails(link),
                        true
                    )
                )
            }
            .launchIn(adapter.lifecycleOwner.lifecycleScope)
        } else {
            // With the flag off, the link is built synchronously and the share activity starts at
            // once.
            context.startActivity(
                createClassShareIntent(
                    context,
                    viewModel.createBookingDetails(
                        viewModel.buildInviteLink(
                            accountInitials = adapter.userViewModel.selectedUserLiveData().value?.firstName ?: "",
                            backgroundColor = colorResourceToHex(context, R.color.primary_brand),
                            foregroundColor = colorResourceToHex(context, R.color.secondary_brand)
                        )
                    ),
                    true
                )
            )
        }
    }

    /**
     * Needs nothing beyond inflation and the lifecycle owner. Its content comes entirely from the
     * EntityLabelsViewModel set during bind.
     */
    private fun createCustomMessageBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    ): ViewCustomMessageModuleBinding {
        val customMessageBinding: ViewCustomMessageModuleBinding = ViewCustomMessageModuleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        customMessageBinding.lifecycleOwner = lifecycleOwner
        return customMessageBinding
    }

    /**
     * The Compose content is installed once, when the holder is created and before any ViewModel
     * is bound. It reads the ViewModel from the binding rather than capturing one.
     */
    private fun createIncentivizedReferralBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    ): ViewHomeIncentivizedReferralBannerModuleBinding {
        val binding: ViewHomeIncentivizedReferralBannerModuleBinding = ViewHomeIncentivizedReferralBannerModuleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        binding.lifecycleOwner = lifecycleOwner
        binding.composeView.setContent {
            IncentivizedReferralBanner(binding)
        }
        return binding
    }

    @Composable
    private fun IncentivizedReferralBanner(binding: ViewHomeIncentivizedReferralBannerModuleBinding) {
        AppBarHost {
            IncentivizedReferralBannerContent(binding)
        }
    }

    @Composable
    private fun IncentivizedReferralBannerContent(binding: ViewHomeIncentivizedReferralBannerModuleBinding) {
        // Emits nothing while no RewardViewModel has been set on the binding, for example before
        // the first bind.
        val bindingViewModel = binding.viewModel ?: return
        IncentivizedReferralBannerHost(
            locationName = bindingViewModel.locationName,
            rewardAmount = bindingViewModel.rewardAmount,
        )
    }

    /**
     * Gives the last-visit label an accessibility description built from the section_heading
     * format wrapped around the previous_booking text.
     */
    private fun createLastVisitBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    ): ViewLastVisitModuleBinding {
        val performanceBinding: ViewLastVisitModuleBinding = ViewLastVisitModuleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        performanceBinding.lifecycleOwner = lifecycleOwner
        performanceBinding.lastVisitLabel.contentDescription =
            parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.previous_booking)
            )

        return performanceBinding
    }

    /**
     * Installs the Compose content once per holder. parent is captured so that later clicks can
     * use its context to start the milestones screen.
     */
    private fun createMilestonesBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    ): ViewHomeMilestonesModuleBinding {
        val binding: ViewHomeMilestonesModuleBinding =
            ViewHomeMilestonesModuleBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

        binding.lifecycleOwner = lifecycleOwner
        binding.composeView.setContent { MilestonesSection(binding = binding, parent = parent) }
        return binding
    }

    @Composable
    private fun MilestonesSection(binding: ViewHomeMilestonesModuleBinding, parent: ViewGroup) {
        AppBarHost {
            MilestonesContent(binding = binding, parent = parent)
        }
    }

    @Composable
    private fun MilestonesContent(binding: ViewHomeMilestonesModuleBinding, parent: ViewGroup) {
        // Nothing is drawn until a MilestoneViewModel is on the binding. Each observeAsState turns
        // a LiveData into Compose State that starts as null and recomposes on every new value.
        binding.viewModel?.also { model ->
            val liveDataCount = model.getVisitCount().observeAsState()
            val liveDataVisitNumber = model.getDate().observeAsState()
            val liveDataVisitsLeft = model.getRemainingVisits().observeAsState()
            val liveDataMilestone = model.getLatestMilestone().observeAsState()
            //show celebration animation if latest milestone is not yet shown
            liveDataMilestone.value?.let {
                // This post runs in the composable body, so it repeats on each recomposition for
                // as long as the latest milestone reports isNew. visitCount -1 and the
                // "new-achievement" type mark it as the new-achievement case rather than a click.
                if (it.isNew) {
                    model.postData(
                        MilestoneData(
                            milestone = it,
                            visitCount = -1,
                            type = "new-achievement",
                            isAchieved = true
                        )
                    )
                }
            }

            // A null count is treated as 0, so the section stays empty until the count LiveData
            // delivers a positive value. For example, a count of 3 shows the view with totalVisits
            // = 3 and latestAchievementCount set to the milestone's goal, or 0 when there is no
            // milestone.
            if ((liveDataCount.value ?: 0) > 0) {
                // totalSince receives the getDate value and visitsThisMonth receives the
                // getRemainingVisits value. Either can still be null here.
                val visitNumberValue = liveDataVisitNumber.value
                val visitsLeftValue = liveDataVisitsLeft.value
                // monthSince is recomputed from the device's current date on every recomposition,
                // through the firstDayOfMonth extension.
                val nowDate = LocalDate.now()
                HomeMilestonesView(
                    totalVisits = liveDataCount.value ?: 0,
                    totalSince = visitNumberValue,
                    visitsThisMonth = visitsLeftValue,
                    monthSince = nowDate.firstDayOfMonth(),
                    latestAchievementCount = liveDataMilestone.value?.goal ?: 0,
                    goToAchievements = { clickedGoal, source -> this.openMilestones(parent, clickedGoal, source) },
                    goToAchievementTakeOver = { achievedGoal, source -> this.saveMilestone(liveDataMilestone, model, achievedGoal, source) }
                )
            }
        }
    }

    /**
     * The activity starts without extras. goal and source reach only the analytics call that runs
     * after startActivity.
     */
    private fun openMilestones(parent: ViewGroup, goal: Int, source: String) {
        val context = parent.context
        val openMilestoneIntent = Intent(
            context,
            MilestonesActivity::class.java
        )
        context.startActivity(openMilestoneIntent)
        trackCardDisplay(Analytics.NavSource.home, goal, source)
    }

    /**
     * Reads the milestone State when clicked, so it uses the latest observed value. When no
     * milestone has arrived it posts nothing. Otherwise it posts a copy marked unfinished, with
     * the clicked goal as visitCount and the click source as type.
     */
    private fun saveMilestone(
        liveDataMilestone: State<Milestone?>,
        milestoneViewModel: MilestoneViewModel,
        goal: Int,
        source: String
    ) {
        liveDataMilestone.value?.let {
            milestoneViewModel.postData(
                MilestoneData(
                    milestone = it.copy(
                        isFinished = false
                    ),
                    visitCount = goal,
                    type = source
                )
            )
        }
    }

    /**
     * The video list gets a VisitSummaryAdapter and the same transparent horizontal divider as the
     * what's-hot list. Its title gets a section-heading accessibility description using the
     * new_videos text.
     */
    private fun createNewVideosBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    ): NewVideosModuleBinding {
        val newVideosBinding: NewVideosModuleBinding = NewVideosModuleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        newVideosBinding.lifecycleOwner = lifecycleOwner
        newVideosBinding.videoList.adapter = VisitSummaryAdapter(lifecycleOwner)
        val itemDecoration = DividerItemDecoration(parent.context, DividerItemDecoration.HORIZONTAL)
        ContextCompat.getDrawable(parent.context, R.drawable.transparent_list_divider)
            ?.let(itemDecoration::setDrawable)
        newVideosBinding.videoList.addItemDecoration(itemDecoration)

        newVideosBinding.titleText.contentDescription =
            parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.new_videos)
            )
        return newVideosBinding
    }

    /**
     * Only the heading description is set here. The badge and invite-icon observers are attached
     * in onBindViewHolder, once the NextVisitViewModel is known.
     */
    private fun createNextVisitBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    ): ViewNextVisitModuleBinding {
        val nextVisitBinding: ViewNextVisitModuleBinding = ViewNextVisitModuleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        nextVisitBinding.lifecycleOwner = lifecycleOwner

        nextVisitBinding.hintText.contentDescription =
            parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.upcoming_booking)
            )

        return nextVisitBinding
    }

    /**
     * Needs only inflation and the lifecycle owner. Its content comes from the ActionViewModel set
     * during bind.
     */
    private fun createNoUpcomingVisitBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner,
    ): ViewNoUpcomingVisitModuleBinding {
        val noUpcomingVisitBinding = ViewNoUpcomingVisitModuleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        noUpcomingVisitBinding.lifecycleOwner = lifecycleOwner
        return noUpcomingVisitBinding
    }

    /**
     * The class list gets an UpcomingClassAdapter with no divider decoration. The hint text is
     * announced as a section heading built from the coming_up text.
     */
    private fun createUpcomingClassesBinding(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ): ViewUpcomingClassesModuleBinding {
        val upcomingClassesBinding: ViewUpcomingClassesModuleBinding =
            ViewUpcomingClassesModuleBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

        upcomingClassesBinding.lifecycleOwner = lifecycleOwner
        upcomingClassesBinding.classList.adapter = UpcomingClassAdapter(lifecycleOwner)
        upcomingClassesBinding.hintText.contentDescription =
            parent.context.getString(
                R.string.section_heading,
                parent.context.getString(R.string.coming_up)
            )
        return upcomingClassesBinding
    }
}
