/*
 * Shows one video's player screen: playback, the saved position and the share intent come from a
 * view model built with the video's id, and the fragment attaches that view model's player to the
 * layout and reacts to its observable state. On view creation it picks fullscreen by orientation,
 * routes taps on the thumbnail and replay button to loadVideo, and requests the last known
 * position once. Its observer then removes itself, so the resume or completed overlay is decided
 * once per view. The thumbnail and the player view are shown as alternatives, and toggling the
 * thumbnail also sets playWhenReady to the opposite value. The binding is cleared in
 * onDestroyView, so the helpers use binding?. and do nothing after that.
 */
package com.weldaza.fma.feature.video

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.navigation.NavigationViewModel
import com.weldaza.fma.feature.video.presentation.VideoPlayerView
import com.weldaza.yogasenses.R
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import logging.Logger
import k8.ThumbnailLoader
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import app.video.VideoPlayerState
import app.video.VideoState
import app.binding.VideoPlayerBinding
import utils.MathUtils

class VideoPlayerFragment : Fragment(R.layout.fragment_video_player) {

    private var binding: VideoPlayerBinding? = null

    private val navArgs: VideoPlayerFragmentArgs by navArgs()
    /**
     * The view model is created with the videoId from the navigation arguments, so it must first
     * be accessed when those arguments are available, as it is in onViewCreated.
     */
    private val viewModel: VideoPlayerViewModel by viewModel { videoIdParameters() }
    private val navigationViewModel: NavigationViewModel by sharedViewModel()

    private val video: VideoPlayerView get() = navArgs.video

    private fun videoIdParameters(): ParametersHolder = parametersOf(video.videoId)

    override fun onDestroyView() {
        super.onDestroyView()
        // The player belongs to the view model and outlives this view, so it is detached from the
        // player view before the binding is dropped.
        binding?.videoPlayerView?.player = null
        binding = null
        // Restores the system bars and the bottom navigation on leaving, whichever orientation the
        // screen was entered in.
        exitFullscreen()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.pauseWithDelay()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = VideoPlayerBinding.bind(view)

        // Checked on every view creation, so after a rotation recreates the view the fullscreen
        // state follows the new orientation.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen()
        } else {
            exitFullscreen()
        }

        this.binding = binding
        binding.apply {
            videoPlayerView.player = viewModel.player
            setAspectRatio(video.aspectRatio)
            videoThumbnailContainer.setOnSafeClickListener {
                viewModel.loadVideo(video.videoPlaybackUrl)
            }

            videoCompletedActions.replayButton.setOnSafeClickListener {
                viewModel.loadVideo(video.videoPlaybackUrl)
                showCompletedActions(false)
            }

            viewModel.playerState.observe(viewLifecycleOwner) { playerState ->
                Logger.tag("PlayerState").log(playerState.toString())

                if (playerState is VideoPlayerState.Ended) {
                    viewModel.setPlayWhenReady(false)
                    showVideoCompleted()
                }
            }

            viewModel.lastPosition.observe(viewLifecycleOwner) { videoProgress ->
                Logger.tag("InitialState").log("State Ready = $videoProgress")

                // Stored progress only drives the overlay while nothing is playing, so a view
                // recreated during playback keeps playing without an overlay.
                if (!viewModel.player.isPlaying) {
                    when (videoProgress) {
                        is VideoState.InProgress -> {
                            showResumeProgress(videoProgress.progress)
                            videoCompletedActions.resumeOrShareButton.setOnSafeClickListener {
                                viewModel.loadVideo(video.videoPlaybackUrl)
                                // The seek follows loadVideo and uses the saved position in
                                // milliseconds, the same unit showResumeProgress divides by 1000.
                                videoPlayerView.player?.seekTo(videoProgress.progress)
                                showCompletedActions(false)
                            }
                        }

                        is VideoState.Completed -> {
                            showVideoCompleted()
                        }

                        is VideoState.Unwatched, null -> {
                            // User does not have progress on this video and state can be ignored
                        }
                    }
                }

                // Dropped after the first value, so later position updates do not redraw or rebind
                // the resume overlay.
                viewModel.lastPosition.removeObservers(viewLifecycleOwner)
            }

            viewModel.playWhenReady.observe(viewLifecycleOwner) { showThumbnail -> setThumbnailVisible(showThumbnail) }
            viewModel.fetchLastKnownVideoPosition(video.videoId)
            this@VideoPlayerFragment.binding = this
        }
    }

    private fun showVideoCompleted() {
        binding?.videoCompletedActions?.apply {
            // Replaces any resume action set earlier on the same button, so once a video is
            // completed the button only shares.
            resumeOrShareButton.setOnSafeClickListener {
                shareVideo()
            }

            showCompletedActions(true)
            resumeOrShareButton.text = getString(R.string.video_button_label_share)
            progressBar.progress = 100
        }
    }

    private fun shareVideo() {
        // Returns without sharing if the view or the context is gone, and no activity is started
        // when the view model returns no intent.
        val currentBinding = binding ?: return

        viewModel.createShareIntent(
            context ?: return,
            video.videoTitle,
            video.instructor,
            currentBinding.videoThumbnail.drawable
        )?.let { shareIntent ->
            startActivity(shareIntent)
        }
    }

    // Shows the thumbnail in place of the player, optionally with the darkened completed-actions overlay
    private fun showCompletedActions(showActions: Boolean) {
        binding?.apply {
            // Disabling the container keeps its tap-to-load listener from firing under the
            // overlay, and showing the thumbnail also sets playWhenReady to false.
            setThumbnailVisible(visible = true, enabled = false)
            videoCompletedActions.completedActionsRoot.isVisible = showActions
            videoThumbnailPlay.isVisible = false

            if (showActions) {
                videoThumbnail.setColorFilter(
                    ContextCompat.getColor(videoThumbnail.context, R.color.videoDarkOverlay),
                    PorterDuff.Mode.DARKEN
                )
            }
        }
    }

    private fun showResumeProgress(progress: Long) {
        showCompletedActions(true)

        // Converts milliseconds to a percentage of the duration: 90000 ms of a 360-second video
        // gives 90 / 360 * 100 = 25.
        val progressFraction = (progress / 1000.0 / video.durationSeconds * 100)
        binding?.videoCompletedActions?.apply {
            resumeOrShareButton.text = getString(R.string.video_button_label_resume)
            progressBar.progress = MathUtils.roundToInt(progressFraction.toFloat())
        }
    }

    private fun setAspectRatio(endObjectAspectRatio: Float) {
        binding?.videoPlayerView?.resizeMode = when {
            // A ratio below 1 is taller than it is wide and is zoomed to fill the view, cropping
            // the edges. For example, 0.5625 uses ZOOM, while 1.78 or exactly 1 fits the whole
            // frame.
            endObjectAspectRatio < 1 -> {
                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            }
            else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    private fun setThumbnailVisible(visible: Boolean, enabled: Boolean = true) {
        binding?.apply {
            videoThumbnailContainer.isVisible = visible
            videoThumbnailContainer.isEnabled = enabled
            videoPlayerView.isVisible = !visible
            // The thumbnail image is loaded again on every visibility change, not only when it
            // becomes visible.
            ThumbnailLoader.load(video, videoThumbnail)
            viewModel.setPlayWhenReady(!visible)
        }
    }

    private fun enterFullscreen() {
        navigationViewModel.setBottomNavVisible(false)

        // insetsController is read through a safe call, so nothing happens when the fragment has
        // no activity or the window returns no controller. Hidden bars come back briefly on a
        // swipe.
        activity?.window?.insetsController?.apply {
            hide(WindowInsets.Type.systemBars())
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        // Lets the window extend past the screen's normal bounds so the video can use the area
        // under the system bars.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    private fun exitFullscreen() {
        navigationViewModel.setBottomNavVisible(true)

        // Undoes enterFullscreen: the layout flag is cleared first, then the system bars are shown
        // again.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.window?.insetsController?.show(WindowInsets.Type.systemBars())
    }
}
