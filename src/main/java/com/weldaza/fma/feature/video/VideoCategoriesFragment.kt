/*
 * Shows the video tab as a signed-out prompt, a shimmer placeholder while loading, or a list that
 * stacks a featured video row, paged categories and a load-state footer. The fragment observes its
 * view models and switches between these layouts. The videos state decides which layout is
 * visible. The categories paged list feeds the category adapter. Location picker results either
 * refresh users or show an error. The view binding exists only between onViewCreated and
 * onDestroyView. Each helper reads it through a safe call, so late callbacks change nothing once
 * the view is gone.
 */
package com.weldaza.fma.feature.video

import app.analytics.Analytics
import app.analytics.trackScreenView
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Place
import androidx.compose.ui.res.stringResource
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.paging.PagedList
import androidx.recyclerview.widget.ConcatAdapter
import theme.AppBarHost
import app.compose.buttons.BrandButton
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.bindEmptyState
import com.weldaza.fma.feature.common.view.bindEmptyStateWithAction
import com.weldaza.fma.feature.common.view.bindRefreshState
import com.weldaza.fma.feature.common.view.crossFade
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.feature.profile.presentation.RefreshEventType
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import com.weldaza.yogasenses.R
import app.binding.VideoStateBinding
import app.loadstate.LoadStateAdapter
import app.location.LocationState
import logging.Logger2
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import animation.stagger.ShimmerLoadingDelays
import animation.stagger.playInGroups
import toolbars.BmaTopBar
import toolbars.actionButton
import app.video.CategoryVideoQuery
import app.video.VideoEntity
import app.video.VideoList
import videostate.VideosState

class VideoCategoriesFragment : Fragment(R.layout.fragment_video) {

    /**
     * Obtained with Koin's sharedViewModel, so the instance is scoped to the host activity rather
     * than to this fragment; the profile and location models below are shared the same way.
     */
    private val userViewModel: UserViewModel by sharedViewModel()

    private val profileViewModel: ProfileRefreshViewModel by sharedViewModel()

    /**
     * Scoped to this fragment through Koin's viewModel, unlike the shared models around it.
     */
    private val videoCategoriesViewModel: VideoCategoriesViewModel by viewModel()

    private val locationViewModel: LocationQuickPickerViewModel by sharedViewModel()

    /**
     * Set near the end of onViewCreated and cleared in onDestroyView; helpers reach views only
     * through this nullable field.
     */
    private var binding: VideoStateBinding? = null
    /**
     * Built once per view by setupShimmerAnimation, started when loading shows and cancelled when
     * it hides or the view is destroyed.
     */
    private var shimmerAnimator: AnimatorSet? = null

    /**
     * The adapters are fragment fields rather than view fields, so they and their submitted lists
     * outlive a destroyed and recreated view.
     */
    private val categoriesAdapter = CategoryAdapter(
        categoryClickListener = { category -> navigateToCategory(category) },
        videoClickListener = { video -> navigateToVideo(video) },
    )
    /**
     * Receives at most one item, the whole featured video list, so the row shows up or disappears
     * as a unit.
     */
    private val videosAdapter = VideoRowAdapter(videoClickListener = { video -> navigateToVideo(video) })
    /**
     * Placed last in the concatenated list; its load state comes from the view model's state
     * LiveData.
     */
    private val footerAdapter = LoadStateAdapter()

    /**
     * Hides the list and binds the shared empty layout with a retry action; the retry reloads
     * categories through loadVideos.
     */
    private fun showErrorLayout(header: String, subHeader: String) {
        binding?.videoActual?.let { videoBinding ->
            videoBinding.categoryList.isVisible = false
            videoBinding.emptyLayout.isVisible = true
            videoBinding.emptyViewLayout.bindRefreshState(header, subHeader) {
                loadVideos()
            }
        }
    }

    /**
     * Reuses the same empty layout as errors but binds paywall text and icon, an empty sub header
     * and no retry callback.
     */
    private fun showPaywallError() {
        binding?.videoActual?.let { videoBinding ->
            videoBinding.categoryList.isVisible = false
            videoBinding.emptyLayout.isVisible = true
            videoBinding.emptyViewLayout.bindEmptyStateWithAction(
                header = getString(R.string.video_no_payment_header),
                subHeader = "",
                iconResource = R.drawable.ic_no_payment,
                buttonActionText = getString(R.string.video_no_payment_button),
            )
        }
    }

    /**
     * Screen view tracking runs on every view creation, including recreation after returning to
     * this tab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreenView(
            Analytics.Screens.virtualWellness,
            Analytics.ElementId.tabNavigation
        )

        val newBinding = VideoStateBinding.bind(view)

        newBinding.composeToolbar.setContent {
            AppBarHost {
                BmaTopBar(
                    title = stringResource(R.string.navigation_tab_video),
                    actions = {
                        if (videoCategoriesViewModel.locationPickerVisible.value == true) {
                            // The place action is composed only when locationPickerVisible holds
                            // true; a false or null value hides it.
                            actionButton(
                                onClick = { showLocationQuickPicker(locationViewModel) },
                                icon = Icons.Outlined.Place,
                                contentDescription = stringResource(R.string.location),
                            )
                        }
                    },
                )
            }
        }

        // Sign in and create account both post USER_CHANGED to the shared profile view model
        // before navigating, and differ only in the authentication StartMode passed.
        newBinding.loggedOutState.apply {
            signInHeader.setText(R.string.sign_in_to_browse_header)
            signInContent.setContent {
                AppBarHost {
                    BrandButton(
                        onClick = {
                            profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
                            findNavController().navigate(
                                VideoFragmentDirections.actionVideoCategoriesFragmentToAuthenticationActivity(
                                    AuthenticationActivity.StartMode.LOGIN
                                )
                            )
                        }
                    ) {
                        Text("Sign In")
                    }
                }
            }
            createAccount.setOnSafeClickListener {
                profileViewModel.onRefreshEvent(RefreshEventType.USER_CHANGED)
                findNavController().navigate(
                    VideoFragmentDirections.actionVideoCategoriesFragmentToAuthenticationActivity(
                        AuthenticationActivity.StartMode.CREATE_ACCOUNT
                    )
                )
            }
        }

        // Must be assigned before setupShimmerAnimation, which reads this field; otherwise the
        // shimmer animator would stay null and loading would never animate.
        binding = newBinding

        setupShimmerAnimation()

        val categoryBinding = newBinding.videoActual
        categoryBinding.categoryList.apply {
            // Adapter order sets the screen layout: featured row first, then paged categories,
            // then the load-state footer.
            adapter = ConcatAdapter(videosAdapter, categoriesAdapter, footerAdapter)
        }
        newBinding.videoActual.swipeRefresh.setOnRefreshListener {
            // The native spinner is cleared at once because setLoadingState swaps in the shimmer
            // as the loading indicator.
            categoryBinding.swipeRefresh.isRefreshing = false
            setLoadingState(true)
            loadVideos()
        }

        videoCategoriesViewModel.state.observe(viewLifecycleOwner) { state ->
            footerAdapter.setLoadState(state)
        }
        // Every videos state first stops the swipe spinner and cancels any crossfade
        // still running from setLoadingState, so a new transition never competes with an
        // unfinished one.
        videoCategoriesViewModel.getVideosState().observe(viewLifecycleOwner) { state ->
            newBinding.videoActual.swipeRefresh.isRefreshing = false
            (newBinding.rootContainer.tag as? AnimatorSet)?.cancel()
            // Every branch sets the logged-in and loading visibility explicitly, so the screen
            // never depends on which state came before.
            when (state) {
                VideosState.Unauthenticated -> {
                    setLoadingState(false)
                    setLoggedInState(false)
                }
                VideosState.Loading -> {
                    setLoggedInState(true)
                    setLoadingState(true)
                }
                VideosState.Empty -> {
                    setLoggedInState(true)
                    setLoadingState(false)
                    val categories = categoriesAdapter.currentList
                    when {
                        // A missing or empty paged list shows the empty layout. If categories
                        // exist, they stay visible even though the videos state is Empty.
                        categories == null || categories.isEmpty() -> showEmptyState(true)
                        else -> showEmptyState(false)
                    }
                }
                is VideosState.Loaded -> {
                    setLoggedInState(true)
                    setLoadingState(false)
                    showEmptyState(false)

                    // The featured row holds all videos as a single item
                    videosAdapter.submitList(if (state.videos.isEmpty()) emptyList() else listOf(state.videos))
                    // Invalidates the data source behind the current categories list; when no
                    // paged list has arrived yet the safe calls skip this.
                    categoriesAdapter.currentList?.dataSource?.invalidate()
                }
                is VideosState.Paywall -> {
                    setLoggedInState(true)
                    setLoadingState(false)
                    showError(state.error)
                }
                is VideosState.Error -> {
                    setLoggedInState(true)
                    // The error is logged here and again inside showError, so it appears twice in
                    // logs.
                    Logger2.error(state.error, "Failed to load videos")
                    setLoadingState(false)
                    showError(state.error)
                }
            }
        }
        // A null list is ignored, so the previously submitted categories stay on screen.
        videoCategoriesViewModel.categoriesPagedList.observe(viewLifecycleOwner) { list ->
            list ?: return@observe
            submitVideos(list)
        }
        // Searching and Success both refresh users, Success with a log line first. Errors use the
        // same layouts as video failures. Other states are ignored.
        locationViewModel.result.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LocationState.Searching -> {
                    userViewModel.refreshUsers()
                }
                is LocationState.Success -> {
                    Logger2.info("LocationQuickPicker: ReauthRequested.")
                    userViewModel.refreshUsers()
                }
                is LocationState.Error -> {
                    Logger2.tag("VideoCategoriesFragment").error(state.throwable, "Received error from LocationQuickPicker")
                    showError(state.throwable)
                }
                else -> Unit
            }
        }
    }

    private fun submitVideos(list: PagedList<VideoList>) {
        categoriesAdapter.submitList(list)
    }

    private fun loadVideos() {
        // Swipe refresh and the error retry both reach the view model through this one call.
        videoCategoriesViewModel.reloadCategories()
    }

    private fun setupShimmerAnimation() {
        binding?.videoShimmer?.let { shimmerBinding ->
            val shimmerAnimator = AnimatorSet()

            // Four groups of shimmer views are staggered with ShimmerLoadingDelays; the first
            // group has three views, the others four.
            shimmerAnimator.playInGroups(
                ShimmerLoadingDelays,
                listOf(
                    shimmerBinding.shimmerItem9,
                    shimmerBinding.shimmerItem1,
                    shimmerBinding.shimmerItem2
                ),
                listOf(
                    shimmerBinding.shimmerItem10,
                    shimmerBinding.shimmerItem11,
                    shimmerBinding.shimmerItem3,
                    shimmerBinding.shimmerItem4
                ),
                listOf(
                    shimmerBinding.shimmerItem12,
                    shimmerBinding.shimmerItem13,
                    shimmerBinding.shimmerItem5,
                    shimmerBinding.shimmerItem6
                ),
                listOf(
                    shimmerBinding.shimmerItem14,
                    shimmerBinding.shimmerItem15,
                    shimmerBinding.shimmerItem7,
                    shimmerBinding.shimmerItem8
                )
            )

            // Stored only when the shimmer binding is present; otherwise the field stays null and
            // later start or cancel calls are skipped.
            this.shimmerAnimator = shimmerAnimator
        }
    }

    private fun showEmptyState(show: Boolean) {
        binding?.videoActual?.let { videoBinding ->
            videoBinding.categoryList.isVisible = !show
            videoBinding.emptyLayout.isVisible = show
            // The empty content is rebound even when show is false, so a later Empty or Loaded
            // state replaces any error or paywall text left in the shared layout.
            videoBinding.emptyViewLayout.bindEmptyState(
                header = getString(R.string.video_empty_header),
                subHeader = getString(R.string.video_empty_sub_header),
                iconResource = R.drawable.ic_play
            )
        }
    }

    private fun setLoggedInState(loggedIn: Boolean) {
        binding?.apply {
            // The outer loggedOutState is the included layout binding; the inner one is its root
            // view.
            loggedOutState.loggedOutState.isVisible = !loggedIn
            loggedInState.isVisible = loggedIn
        }

    }

    /**
     * Each call builds a fresh crossFade toward the requested view and stores it on
     * rootContainer.tag; the videos observer cancels that tag before handling the next state.
     */
    private fun setLoadingState(show: Boolean) {
        binding?.apply {
            when {
                show -> {
                    val loadingAnimator = crossFade(
                        videoActual.swipeRefresh,
                        videoShimmer.shimmerScrollingContent
                    )

                    rootContainer.tag = loadingAnimator
                    loadingAnimator.start()
                    // Shimmer runs only while the placeholder is shown and is cancelled once the
                    // list fades back in.
                    shimmerAnimator?.start()
                }
                else -> {
                    val loadingAnimator = crossFade(
                        videoShimmer.shimmerScrollingContent,
                        videoActual.swipeRefresh
                    )

                    rootContainer.tag = loadingAnimator
                    loadingAnimator.start()
                    shimmerAnimator?.cancel()
                }
            }
        }
    }

    private fun showError(error: Throwable) {
        Logger2.error(error, "An error Occurred")
        // VideoPaywallError shows the paywall layout. NoNetworkException and any other throwable
        // show a retryable error layout with network or generic text.
        when (error) {
            is VideoPaywallError -> showPaywallError()
            is NoNetworkException -> {
                val errorHeader = getString(R.string.generic_error_message_network_unavailable_header)
                val errorSubHeader = getString(R.string.generic_error_message_network_unavailable_sub_header)
                showErrorLayout(errorHeader, errorSubHeader)
            }
            else -> {
                val errorHeader = getString(R.string.generic_error_message_header)
                val errorSubHeader = getString(R.string.generic_error_message_sub_header)
                showErrorLayout(errorHeader, errorSubHeader)
            }
        }
    }

    private fun navigateToCategory(item: CategoryVideoQuery) {
        // Only the category id is passed; the destination fragment loads its own content.
        findNavController().navigate(VideoFragmentDirections.actionVideoCategoriesFragmentToVideoCategoryFragment(item.id))
    }

    private fun navigateToVideo(video: VideoEntity) {
        // Passes the video's videoId to the detail destination.
        findNavController().navigate(VideoFragmentDirections.actionVideoCategoriesFragmentToVideoDetailFragment(video.videoId))
    }

    /**
     * Called from outside the fragment; when no view exists the safe calls make it do nothing.
     */
    fun scrollToTop() {
        binding?.videoActual?.categoryList?.smoothScrollToPosition(0)
    }

    /**
     * Cancels the shimmer and drops the view references; the adapters keep their lists for the
     * next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        shimmerAnimator?.cancel()
        shimmerAnimator = null
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
