/*
 * Shows the client profile tab: a Compose toolbar and a progress-tracking section inside a
 * view-binding layout, a header with name, photo and attended-visit count, and a tab pager shown
 * only when a user is logged in. onViewCreated binds the layout, sets Compose content and
 * registers LiveData observers on one fragment-scoped and two activity-shared view models. Those
 * observers then drive the header, the user-switch dropdown and the pager. Each selected-user
 * change resets the layout for the login state, reloads profile data and refetches metrics, and
 * the metrics emission builds the pager.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import breadcrumbs.CancelEventLabels
import app.analytics.Analytics
import app.analytics.sendScreenView
import app.ui.errors.showError
import bindingadapters.BindingAdapters
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.familyaccounts.presentation.bindImage
import com.weldaza.fma.feature.profile.domain.Availability
import profile.mapping.toProgramUi
import com.weldaza.fma.feature.profile.presentation.ProfileTabs
import com.weldaza.fma.feature.profile.presentation.RefreshEventType
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import app.compose.buttons.BrandButton
import buttons.ButtonContents
import toolbars.BmaTopBar
import toolbars.actionButton
import theme.AppBarHost
import com.weldaza.fma.feature.profile.domain.ClientRankEntity
import ui.userpicker.UserPickerPopup
import com.weldaza.yogasenses.R
import app.binding.ProfileMainBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.galrelor.progresstracking.ui.compose.ProgressTrackingUi
import com.galrelor.progresstracking.ui.state.ProgressTrackingState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class ProfileFragment : Fragment(R.layout.fragment_profile) {
    /**
     * Non-null only from the end of onViewCreated until onDestroyView, which is why every handler
     * reaches it through safe calls or an early return.
     */
    private var binding: ProfileMainBinding? = null
    /**
     * Scoped to this fragment, while the two models below come from sharedViewModel and are shared
     * with the host activity.
     */
    private val clientProfileViewModel: SubscriberClientProfileViewModel by viewModel()

    private val userViewModel: UserViewModel by sharedViewModel()

    private val profileViewModel: ProfileRefreshViewModel by sharedViewModel()

    /**
     * Must be initialized before launchEditProfile runs; onAttach does this.
     */
    private lateinit var editProfileActivityLauncher: ActivityResultLauncher<Intent>
    /**
     * Assigned in onViewCreated; the name click listener set by updateSwitchUserButton opens it.
     */
    private lateinit var userSelectionPopupWindow: UserPickerPopup
    /**
     * Kept so a previous mediator can be detached before a new one links the tab layout to the
     * pager.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    private fun onEditProfileResult(activityResult: ActivityResult) {
        // Only RESULT_OK shows the saved message, anchored to the compose toolbar; any other
        // result is ignored.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            binding?.composeToolbar?.let {
                Snackbar.make(it, R.string.saved, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    @Composable
    private fun ProfileScreen(binding: ProfileMainBinding) {
        AppBarHost {
            ProfileHeader(binding = binding)
        }
    }

    @Composable
    private fun ProfileHeader(binding: ProfileMainBinding) {
        // Measured toolbar height in pixels, 0 until the first layout pass; updateHeaderHeight
        // writes it, and each change recomposes the spacer below.
        val headerHeight = remember { mutableIntStateOf(0) }
        val headerHeightDp = with(LocalDensity.current) { headerHeight.intValue.toDp() }
        Column {
            BmaTopBar(
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    updateHeaderHeight(binding = binding, headerHeight = headerHeight, coordinates = coordinates)
                },
                title = getString(R.string.navigation_tab_profile),
                actions = {
                    EditAction()
                }
            )
            // Padding with one value pads all four sides, so a toolbar measured at 56dp makes the
            // spacer take 112dp vertically.
            Spacer(modifier = Modifier.padding(headerHeightDp))
        }
    }

    // Pushes the app bar below the compose toolbar whenever the toolbar's height changes
    private fun updateHeaderHeight(
        binding: ProfileMainBinding,
        headerHeight: MutableIntState,
        coordinates: LayoutCoordinates
    ) {
        val coordinatesHeight = coordinates.size.height
        // The comparison ends a layout loop: writing the state recomposes the header, which lays
        // out again and calls this callback. For example, a 168px toolbar sets the app bar's top
        // padding to 168px once, and later passes at 168px do nothing.
        if (coordinatesHeight != headerHeight.intValue) {
            headerHeight.intValue = coordinatesHeight
            binding.mainAppbar.setPadding(0, coordinatesHeight, 0, 0)
        }
    }

    @Composable
    private fun RowScope.EditAction() {
        // The edit icon follows the show-visits-count LiveData; null before the first emission, or
        // false, hides it.
        val canEditProfile by clientProfileViewModel.getShowVisitsCount().observeAsState()
        if (canEditProfile == true) {
            actionButton(
                onClick = { launchEditProfile() },
                icon = Icons.Outlined.Edit,
                contentDescription = stringResource(R.string.edit_icon),
            )
        }
    }

    private fun launchEditProfile() {
        // Goes through the launcher so onEditProfileResult receives the activity's result.
        editProfileActivityLauncher.launch(Intent(context, EditProfileActivity::class.java))
    }

    private fun handleUserState(state: ApiResult<*>) {
        when (state) {
            is ApiResult.ApiResultSuccess -> showClassCount(state.value as Availability)
            is ApiResult.ApiResultError -> binding?.profileHeader?.classCount?.visibility = View.GONE
        }
    }

    private fun onLoadingChanged(loading: Boolean?) {}

    private fun updateSwitchUserButton(enabled: Boolean) {
        // When enabled, the name becomes a dropdown trigger that opens the user picker and logs
        // the selection; the disabled branch undoes each of those parts so the name reads as plain
        // text.
        if (enabled) {
            binding?.profileHeader?.userFullName?.apply {
                isClickable = true
                setOnClickListener {
                    userSelectionPopupWindow.showCentered(it)
                    userViewModel.trackUserSelection(
                        Analytics.NavSource.profile,
                        CancelEventLabels.getDismiss(),
                    )
                }
                // Context is null once the fragment is detached; the end drawable is then null and
                // no arrow is drawn.
                val dropdownImage = this@ProfileFragment.context?.let {
                    ContextCompat.getDrawable(it, R.drawable.ic_expand_more)
                }
                // The intrinsic-bounds variant is needed because a freshly loaded drawable has no
                // bounds, which the plain setCompoundDrawables would require.
                setCompoundDrawablesWithIntrinsicBounds(
                    null, null, dropdownImage, null
                )
                BindingAdapters.setAccessibility(
                    view = this,
                    roleDescription = getString(R.string.role_description_dropdown_button),
                    label = getString(R.string.action_label_switch_user),
                    clickable = true
                )
            }
        } else {
            binding?.profileHeader?.userFullName?.apply {
                setOnClickListener(null)
                isClickable = false
                // All nulls removes the dropdown arrow.
                setCompoundDrawables(null, null, null, null)
                BindingAdapters.setAccessibility(view = this)
            }
        }
    }

    /**
     * Runs on every selected-user emission. It first resets the layout for the login state, which
     * clears the name and photo. It then refills the identity only for a logged-in user with a
     * non-null state, and it always refetches metrics, whose observer rebuilds the pager.
     */
    private fun onUserIdentityChanged(state: UserIdentityState?) {
        updateUserState(userViewModel.isUserLoggedIn())

        if (userViewModel.isUserLoggedIn() && state != null) {
            showUserIdentity(state)
        }

        clientProfileViewModel.fetchEnableMetrics()
    }

    private fun onError(e: Throwable) {
        // Errors are shown only while the fragment is visible.
        if (isVisible)
            activity.showError(e)
    }

    private fun onUserChanged() {
        // Passed to the user picker as its change callback; the event goes through the
        // activity-shared profileViewModel.
        profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
    }

    @Composable
    private fun ProgressTrackingSection(binding: ProfileMainBinding) {
        // The initial value is an empty list, so the section turns visible even before ranks
        // arrive; the list is null only if the LiveData emits null, and then nothing is drawn.
        val data: List<ClientRankEntity>? by clientProfileViewModel.getClientRanks().observeAsState(emptyList())
        val list = data?.map { rank -> rank.toProgramUi(
            context = requireContext()) }
        if (list != null) {
            // Set during composition; nothing in this method hides the view again.
            binding.progressTrackingView.visibility = View.VISIBLE
            ProgressTrackingUi(
                state = ProgressTrackingState(
                    programs = list
                )
            )
        }
    }

    private fun onFullAccessChanged(enabled: Boolean?) {
        // The flag itself is unused here; setupPager reads getEnableMetrics().value directly,
        // treating null as false.
        setupPager()
    }

    private fun setupPager() {
        val viewBinding = binding ?: return

        if (userViewModel.isUserLoggedIn()) { // Pager for logged in user
            // The adapter is built once per view, so later metrics emissions leave an existing
            // pager untouched while logged in.
            if (viewBinding.pager.adapter == null) {
                // Deep-link data on the activity intent picks the initial tab below.
                val uri = activity?.intent?.data
                val pagerAdapter = ProfilePagerAdapter(
                    viewBinding.pager.context,
                    uri,
                    this,
                    clientProfileViewModel.getEnableMetrics().value ?: false
                )
                // Keeps every other page alive off screen, so 4 tabs give a limit of 3; ViewPager2
                // accepts only values of at least 1 or its default, so the adapter needs two or
                // more items.
                viewBinding.pager.offscreenPageLimit = pagerAdapter.itemCount - 1
                viewBinding.pager.adapter = pagerAdapter
                tabLayoutMediator?.detach()
                // The true argument is autoRefresh, so tabs are recreated when the adapter's data
                // changes.
                tabLayoutMediator = TabLayoutMediator(
                    viewBinding.viewTabLayout.tabLayout,
                    viewBinding.pager,
                    true
                ) { tab, position ->
                    tab.text = pagerAdapter.getTitle(position)
                }.also { it.attach() }

                uri?.lastPathSegment?.let { lastPathSegment ->
                    viewBinding.pager.currentItem = try {
                        // For example, a link ending in schedule maps to SCHEDULE. Locale.US keeps
                        // the uppercasing independent of the device locale, and unknown segments
                        // fall back to the schedule tab.
                        ProfileTabs.valueOf(lastPathSegment.uppercase(Locale.US)).ordinal
                    } catch (e: IllegalArgumentException) {
                        ProfileTabs.SCHEDULE.ordinal
                    }
                }
            }
        } else { // Pager for logged out user
            // Clearing the adapter makes the null check above rebuild the pages at the next login.
            viewBinding.pager.adapter = null
        }
    }

    private fun updateLoggedInState(isLoggedIn: Boolean) {
        val viewBinding = binding ?: return

        // Cleared so the previous user's data is not shown; updateUserState and showUserIdentity
        // fill these fields afterward.
        viewBinding.profileHeader.userFullName.text = ""
        viewBinding.profileHeader.classCount.text = ""
        viewBinding.profileHeader.profilePhoto.setImageResource(R.drawable.profile_picture_default)

        (viewBinding.mainCollapsing.layoutParams as? AppBarLayout.LayoutParams)?.apply {
            // When logged in, the header scrolls away and stops at its collapsed height. When
            // logged out, only the snap flag is set, and without SCROLL the collapsing layout does
            // not scroll.
            scrollFlags = if (isLoggedIn) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                            else AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        }

        TextViewCompat.setTextAppearance(
            viewBinding.profileHeader.userFullName, if (isLoggedIn) R.style.Headline4_Primary
                                            else R.style.Headline6_Primary
        )

        if (isLoggedIn) {
            viewBinding.profileHeader.container.setBackgroundColor(
                ContextCompat.getColor(viewBinding.profileHeader.container.context, R.color.white)
            )
        } else {
            ViewCompat.setBackground(viewBinding.profileHeader.container, null)
        }

        // The logged-out container and the three pager views are never visible at the same time.
        viewBinding.loggedOutStateContainer.visibility = if (!isLoggedIn) View.VISIBLE else View.GONE
        viewBinding.viewTabLayout.tabLayout.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        viewBinding.tabDivider.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        viewBinding.pager.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    }

    private fun showUserIdentity(user: UserIdentityState) {
        val header = binding?.profileHeader ?: return
        header.userFullName.text = user.fullName
        header.userFullName.visibility = View.VISIBLE
        user.bindImage(header.profilePhoto)
    }

    private fun showClassCount(status: Availability) {
        // The development flag picks which plural resource is used. The count is passed twice,
        // once to pick the plural form and once as the format argument, so a count of 1 selects
        // the singular form and fills in 1.
        when (status) {
            is Availability.Available -> {
                val clientAchievementsV2 = DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled

                binding?.profileHeader?.classCount?.text = resources.getQuantityString(
                    if (clientAchievementsV2) {
                        R.plurals.profile_visits_attended
                    } else {
                        R.plurals.profile_classes_attended
                    },
                    status.count,
                    status.count,
                )

                binding?.profileHeader?.classCount?.visibility = View.VISIBLE

                binding?.profileHeader?.classCount?.text = resources.getQuantityString(
                    if (clientAchievementsV2) {
                        R.plurals.profile_visits_attended
                    } else {
                        R.plurals.profile_classes_attended
                    },
                    status.count,
                    status.count,
                )
            }
            is Availability.Unavailable -> binding?.profileHeader?.classCount?.visibility = View.GONE
        }
    }

    private fun updateUserState(isLoggedIn: Boolean) {
        // updateLoggedInState runs first because it clears the header. The logged-out branch then
        // writes its own header text and photo, and the logged-in branch waits for fetchData
        // results.
        val viewBinding = binding ?: return

        updateLoggedInState(isLoggedIn)

        if (isLoggedIn) {
            clientProfileViewModel.fetchData()
        } else {
            viewBinding.profileHeader.userFullName.text = getString(R.string.profile_logged_out_header)
            viewBinding.profileHeader.profilePhoto.setImageResource(R.drawable.ic_profile_default)
            // setContent replaces any earlier content, so repeated logged-out emissions leave a
            // single login button.
            viewBinding.loggedOutState.loggedOutStateContainer.setContent {
                AppBarHost {
                    LoginButton()
                }
            }
            // The create-account button opens authentication in create-account mode.
            viewBinding.loggedOutState.createAccount.setOnSafeClickListener { onCreateAccountClick(it) }
        }
    }

    @Composable
    private fun LoginButton() {
        BrandButton(
            onClick = { onLoginClick() },
        ) {
            ButtonContents(
                text = "Log In"
            )
        }
    }

    private fun onLoginClick() {
        // Login and create-account emit USER_CHANGED the same way before navigating to
        // authentication, and differ only in start mode.
        profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
        findNavController()
                .navigate(ProfileFragmentDirections.authentication(AuthenticationActivity.StartMode.LOGIN))
    }

    private fun onCreateAccountClick(it: View) {
        profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
        findNavController()
                .navigate(ProfileFragmentDirections.authentication(AuthenticationActivity.StartMode.CREATE_ACCOUNT))
    }

    fun scrollToTop() {
        // Expands the app bar and animates the pager to the first tab. The scroll is forwarded
        // only if a schedule page already exists among the child fragments; otherwise just those
        // two steps happen.
        binding?.mainAppbar?.setExpanded(true)
        binding?.pager?.setCurrentItem(0, true)
        val fragment = childFragmentManager.fragments.firstOrNull { f -> f is ProfileScheduleFragment } as? ProfileScheduleFragment
        fragment?.scrollToTop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach comes before onCreate, which is early enough for registerForActivityResult.
        editProfileActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                onEditProfileResult(activityResult)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later observer callbacks or click handlers then find a null binding and do nothing.
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sendScreenView(
            screenView = Analytics.Screens.clientProfile,
            feature = Analytics.ElementId.tabNavigation,
            region = Analytics.NavSource.menu
        )

        // call the generated binding class
        val b = ProfileMainBinding.bind(view)


        // Receives the local b, because the field is assigned only at the end of this method.
        b.composeToolbar.setContent {
            ProfileScreen(binding = b)
        }

        // Observers on viewLifecycleOwner deliver only once the view lifecycle is started, after
        // this method returns, so they see the binding assigned below.
        clientProfileViewModel.getClientProfile().observe(viewLifecycleOwner) { result ->
            handleUserState(result)
        }
        clientProfileViewModel.getLoading().observe(viewLifecycleOwner) { loading ->
            onLoadingChanged(loading)
        }
        userViewModel.hasUsersLiveData()
            .observe(viewLifecycleOwner) { enabled -> updateSwitchUserButton(enabled) }
        userViewModel.selectedUserLiveData()
            .observe(viewLifecycleOwner) { state -> onUserIdentityChanged(state) }
        userViewModel.errorLiveData().observe(viewLifecycleOwner) { e -> e?.let { onError(it) } }
        // Created before any observer can deliver, because the name click listener opens this
        // popup.
        userSelectionPopupWindow = UserPickerPopup(
            requireContext(),
            layoutInflater,
            viewLifecycleOwner,
            userViewModel,
            R.string.switch_profile,
            Analytics.NavSource.profile,
            ::onUserChanged
        )
        b.progressTrackingView.setContent {
            ProgressTrackingSection(b)
        }
        // Ranks are requested on each view creation; ProgressTrackingSection observes the result.
        clientProfileViewModel.fetchClientRanks()
        // Each metrics emission calls setupPager, which builds the adapter only the first time
        // while logged in.
        clientProfileViewModel.getEnableMetrics().observe(viewLifecycleOwner) { enabled ->
            onFullAccessChanged(enabled)
        }
        // Assigned last, so any code earlier in this method that read the field would see null.
        binding = b
    }
}
