/*
 * Shows the videos of one category in a list, with pulsing placeholders while loading, an empty
 * view, an error view with a retry action and swipe-to-refresh. onViewCreated binds the views,
 * sets up the placeholder animations and a ConcatAdapter of videos plus a load-state footer, then
 * observes three view-model streams. The category load state swaps placeholders and content
 * through a cross-fade animator kept in the root view's tag, reloadState drives the footer, and
 * video results fill the list and set the toolbar title. Helpers read the nullable binding and do
 * nothing while it is null.
 */
package com.weldaza.fma.feature.video

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.common.view.ItemIndex
import com.weldaza.fma.feature.common.view.PaddingDirection
import com.weldaza.fma.feature.common.view.PaddingItemDecoration
import com.weldaza.fma.feature.common.view.animateBetween
import com.weldaza.fma.feature.common.view.bindEmptyState
import com.weldaza.fma.feature.common.view.bindRefreshState
import com.weldaza.yogasenses.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import animation.stagger.ShimmerLoadingDelays
import animation.stagger.playInGroups
import app.binding.VideoCategoryBinding
import app.livedata.dpToPx
import app.loadstate.LoadState
import app.loadstate.LoadStateAdapter
import app.loadstate.findAdapter
import app.video.VideoEntity
import model.VideoItem
import theme.AppBarHost
import navigation.BackNavigator
import toolbars.BmaTopBar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Instrumented
class VideoCategoryFragment : Fragment(R.layout.fragment_video_category), TraceFieldInterface {
    /**
     * Assigned through _nr_setTrace; being lateinit, reading it before that call throws.
     */
    lateinit var trace: Trace

    override fun _nr_setTrace(trace: Trace) {
        this.trace = trace
    }

    /**
     * Non-null only from the end of onViewCreated until onDestroyView.
     */
    private var binding: VideoCategoryBinding? = null
    private val args: VideoCategoryFragmentArgs by navArgs()
    /**
     * The category id from the navigation arguments is passed to the view model as a Koin
     * parameter when the view model is first created.
     */
    private val viewModel: VideoCategoryViewModel by viewModel {
        parametersOf(args.categoryId)
    }

    /**
     * One set reused for every load: configured once in onViewCreated, started when loading
     * begins, cancelled when loading ends and when the view is destroyed.
     */
    private val shimmerAnimator = AnimatorSet()

    @Composable
    private fun BMAToolbar() {
        AppBarHost {
            // The title stays null until handleVideos calls setName with the category name from a
            // successful result.
            val name = viewModel.name.observeAsState().value

            BmaTopBar(
                title = name,
                onNavigationClick = { goBack() },
            )
        }
    }

    private fun VideoCategoryFragment.showRefreshState(
        primary: String,
        secondary: String
    ) {
        // With no view bound, the error state is silently not shown.
        val vb = binding ?: return
        val shimmer = vb.videoCategoryShimmer.container
        val container = vb.videoCategoryActual.swipeContainer
        val emptyLayout = vb.videoCategoryActual.emptyLayout
        val emptyBinding = vb.videoCategoryActual.emptyViewBinding

        // The empty layout doubles as the error view, so it is made visible along with the content
        // while the placeholders are hidden.
        shimmer.visibility = View.GONE
        container.visibility = View.VISIBLE
        emptyLayout.visibility = View.VISIBLE

        emptyBinding.bindRefreshState(
            header = primary,
            subHeader = secondary
        ) {
            // The retry action only asks the view model to reload; the observers then drive the
            // loading and content views.
            viewModel.reload()
        }
    }

    /**
     * The footer sits inside the ConcatAdapter, so it is looked up by class rather than read from
     * the list's adapter.
     */
    private fun findLoadStateAdapter(): LoadStateAdapter? {
        val recyclerView = binding?.videoCategoryActual?.list ?: return null
        return recyclerView.findAdapter(LoadStateAdapter::class.java)
    }

    private fun findVideoAdapter(): VideoPagedAdapter? {
        val recyclerView = binding?.videoCategoryActual?.list ?: return null
        return recyclerView.findAdapter(VideoPagedAdapter::class.java)
    }

    /**
     * Builds five groups of four placeholder views each, one group per placeholder video row,
     * using the shared shimmer delays.
     */
    private fun playShimmerAnimations(vb: VideoCategoryBinding) {
        val shimmerContainers = vb.videoCategoryShimmer
        val delays = ShimmerLoadingDelays
        // Each placeholder item animates as its own group of views
        shimmerAnimator.playInGroups(
            delays,
            listOf(
                shimmerContainers.video1.shimmerThumbnail,
                shimmerContainers.video1.shimmerDifficulty,
                shimmerContainers.video1.shimmerName,
                shimmerContainers.video1.shimmerInstructorAndCategory,
            ),
            listOf(
                shimmerContainers.video2.shimmerThumbnail,
                shimmerContainers.video2.shimmerDifficulty,
                shimmerContainers.video2.shimmerName,
                shimmerContainers.video2.shimmerInstructorAndCategory,
            ),
            listOf(
                shimmerContainers.video3.shimmerThumbnail,
                shimmerContainers.video3.shimmerDifficulty,
                shimmerContainers.video3.shimmerName,
                shimmerContainers.video3.shimmerInstructorAndCategory,
            ),
            listOf(
                shimmerContainers.video4.shimmerThumbnail,
                shimmerContainers.video4.shimmerDifficulty,
                shimmerContainers.video4.shimmerName,
                shimmerContainers.video4.shimmerInstructorAndCategory,
            ),
            listOf(
                shimmerContainers.video5.shimmerThumbnail,
                shimmerContainers.video5.shimmerDifficulty,
                shimmerContainers.video5.shimmerName,
                shimmerContainers.video5.shimmerInstructorAndCategory,
            ),
        )
    }

    private fun goBack() {
        BackNavigator.navigateBack(findNavController(), activity)
    }

    private fun navigateToVideo(video: VideoEntity) {
        val directions = VideoCategoryFragmentDirections.toVideoDetail(video.videoId)
        findNavController().navigate(directions)
    }

    private fun VideoCategoryFragment.handleLoadState(
        vb: VideoCategoryBinding,
        loadState: LoadState
    ) {
        vb.videoCategoryActual.swipeContainer.isRefreshing = false
        // The root tag holds the last cross-fade from updateLoadingState; cancelling it keeps a
        // new transition from running against an unfinished one.
        val animator = vb.root.tag as? AnimatorSet
        animator?.cancel()

        // Loading and Idle both go through updateLoadingState, while an error replaces the content
        // with the retry view.
        when (loadState) {
            LoadState.Loading -> {
                updateLoadingState(isLoading = true)
            }

            LoadState.Idle -> {
                updateLoadingState(isLoading = false)
            }

            is LoadState.Error -> {
                showError(loadState.error)
            }
        }
    }

    private fun VideoCategoryFragment.handleVideos(result: ApiResult<*>) {
        when (result) {
            is ApiResult.ApiResultSuccess -> {
                // The cast is unchecked; a success holding any other type throws
                // ClassCastException here.
                val videos = result.value as VideoItem
                viewModel.setName(videos.category.name)
                // The empty view is toggled before the list is submitted, so an empty category
                // shows the play-icon message instead of a blank list.
                updateEmptyState(isEmpty = videos.videos.isEmpty())
                findVideoAdapter()?.submitList(videos.videos)
            }

            is ApiResult.ApiResultError -> {
                showError(result.error)
            }
        }
    }

    private fun VideoCategoryFragment.updateEmptyState(isEmpty: Boolean) {
        val actualContent = binding?.videoCategoryActual ?: return
        actualContent.emptyLayout.isVisible = isEmpty
        // The empty texts are bound on every call, even when the layout is being hidden.
        actualContent.emptyViewBinding.bindEmptyState(
            header = getString(R.string.video_empty_header),
            subHeader = getString(R.string.video_empty_sub_header),
            iconResource = R.drawable.ic_play
        )
    }

    private fun VideoCategoryFragment.updateLoadingState(isLoading: Boolean) {

        binding?.apply {

            // Loading fades from the content to the placeholders and starts their pulsing;
            // otherwise it fades back and stops the pulsing.
            if (isLoading) {
                val animator = videoCategoryActual.swipeContainer.animateBetween(videoCategoryShimmer.container)
                root.tag = animator
                animator.start()
                shimmerAnimator.start()
            } else {
                val animator = videoCategoryShimmer.container.animateBetween(videoCategoryActual.swipeContainer)
                root.tag = animator
                animator.start()
                shimmerAnimator.cancel()
            }
        }
    }

    private fun VideoCategoryFragment.refreshVideos(vb: VideoCategoryBinding) {
        // The swipe spinner is turned off at once because the placeholders show progress instead.
        vb.videoCategoryActual.swipeContainer.isRefreshing = false
        updateLoadingState(isLoading = true)
        viewModel.reload()
        val adapter = findVideoAdapter()
        // If the adapter is not found, itemCount is null, which is not 0, so nothing is
        // invalidated; only an adapter with no items has its data source invalidated.
        if (adapter?.itemCount == 0) {
            findVideoAdapter()?.currentList?.dataSource?.invalidate()
        }
    }

    private fun VideoCategoryFragment.showError(error: Throwable) {
        // A VolleyError gets the network-unavailable texts; any other Throwable gets the generic
        // error texts.
        if (error is VolleyError) {
            showRefreshState(
                primary = getString(R.string.generic_error_message_network_unavailable_header),
                secondary = getString(R.string.generic_error_message_network_unavailable_sub_header)
            )
        } else {
            showRefreshState(
                primary = getString(R.string.generic_error_message_header),
                secondary = getString(R.string.generic_error_message_sub_header)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The placeholders pulse endlessly while loading, so they stop with the view.
        shimmerAnimator.cancel()
        // Dropping the binding makes later callbacks that read it return early instead of touching
        // destroyed views.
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

        val vb = VideoCategoryBinding.bind(view).apply {
            composeToolbar.setContent { BMAToolbar() }
        }

        playShimmerAnimations(vb)

        // Falls back to 0 padding when the fragment has no context.
        val padding = context?.resources?.displayMetrics?.let {
            it.dpToPx(16)
        } ?: 0
        vb.videoCategoryActual.list.apply {
            // Extra space goes only above the first item and below the last one.
            addItemDecoration(PaddingItemDecoration(ItemIndex.FirstIndex, PaddingDirection.TOP, padding))
            addItemDecoration(PaddingItemDecoration(ItemIndex.LastIndex, PaddingDirection.BOTTOM, padding))
        }

        val videoAdapter = VideoPagedAdapter().apply {
            videoClickListener = {
                navigateToVideo(it)
            }
        }
        // Videos come first and the load-state footer second, so the footer always follows the
        // last video.
        val adapter = ConcatAdapter(
            videoAdapter,
            LoadStateAdapter {

            }
        )
        vb.videoCategoryActual.list.adapter = adapter

        // All observers use the view lifecycle, so they stop with the view and are added again
        // when it is recreated.
        viewModel.category.observe(viewLifecycleOwner) { loadState ->
            handleLoadState(vb, loadState)
        }
        viewModel.reloadState.observe(viewLifecycleOwner) { loadState ->
            findLoadStateAdapter()?.setLoadState(loadState)
        }

        vb.videoCategoryActual.swipeContainer.setOnRefreshListener {
            refreshVideos(vb)
        }

        viewModel.videos.observe(viewLifecycleOwner) { result ->
            handleVideos(result)
        }
        // The fetch is started only after every observer is registered.
        viewModel.fetchVideos()

        // Assigned last, so binding-reading helpers cannot see a half-configured view.
        binding = vb
    }

    companion object
}
