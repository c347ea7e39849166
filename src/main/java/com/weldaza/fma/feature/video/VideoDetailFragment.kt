/*
 * Shows one video's details and hosts its player. onViewCreated sends a screen view, leaves the
 * screen when the nav args carry no video id, observes the view model's details and loading
 * LiveData and asks it to fetch the data. A success result fills the text fields and toolbar and
 * adds the player child fragment once. An error opens a retry or a dismiss dialog. popBack
 * finishes the activity when nothing could be popped. The binding field lives from the end of
 * onViewCreated to onDestroyView, so bindVideoDetail touches views only in that window.
 */
package com.weldaza.fma.feature.video

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.analytics.Analytics
import app.analytics.sendScreenView
import app.binding.VideoDetailBinding
import app.video.VideoEntity

import breadcrumbs.AttributeKey

import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.profile.presentation.ErrorDialogFragment
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialogFragment
import com.weldaza.yogasenses.R
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

import theme.AppBarHost

import mapper.VideoMapper

import org.koin.androidx.viewmodel.ext.android.viewModel

import navigation.BackNavigator

import toolbars.BmaTopBar

class VideoDetailFragment : Fragment(R.layout.fragment_video_detail) {

    /**
     * Nullable because the view can be destroyed while the fragment lives on; it is set last in
     * onViewCreated and cleared in onDestroyView.
     */
    private var binding: VideoDetailBinding? = null

    private val navArgs: VideoDetailFragmentArgs by navArgs()
    private val viewModel: VideoDetailViewModel by viewModel()

    private fun bindVideoDetail(video: VideoEntity) {
        // If video is not yet setup, set it up
        if (childFragmentManager.findFragmentByTag("video_player") == null) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.exoplayerFrame,
                    VideoPlayerFragment().apply {
                        arguments = VideoPlayerFragmentArgs(
                            VideoMapper.toPlayerVideo(video),
                        ).toBundle()
                    },
                    "video_player",
                ).commit()
        }
        // If binding is null, the player above is still added but no text or toolbar is set.
        binding?.let {
            val model = VideoMapper.toDetailModel(video, it.root.context)
            it.videoDifficulty?.text = model.difficulty.label
            // Tints every compound drawable slot that holds a drawable; empty slots are null and
            // are skipped.
            it.videoDifficulty?.compoundDrawablesRelative?.asIterable()?.forEach { drawable ->
                drawable?.setTint(model.difficulty.tint)
            }
            it.videoTitle?.text = model.title
            it.videoInstructorCategory?.text = model.instructorCategory
            it.videoDescription?.text = model.description
            it.toolbar?.setContent {
                AppBarHost {
                    BmaTopBar(title = video.title,
                        closeIcon = navArgs.isModal,
                        onNavigationClick = {
                            BackNavigator.navigateBack(
                                findNavController(),
                                activity,
                            )
                        })
                }
            }
        }

    }

    /**
     * Returns the video id from the nav args, or null when none was passed.
     */
    private fun getCategoryId() = navArgs.videoId

    private fun onVideoResult(result: ApiResult<VideoEntity>) {
        when (result) {
            is ApiResult.ApiResultSuccess -> bindVideoDetail(result.value)
            is ApiResult.ApiResultError -> showError(result.error)
        }
    }

    private fun onRetryClick(dialog: DialogInterface, which: Int) {
        // The positive button leaves the screen; any other button, such as BUTTON_NEGATIVE,
        // fetches the same id again.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            popBack()
        } else {
            val categoryId = getCategoryId()
            if (categoryId != null) {
                viewModel.fetchVideoData(categoryId)
            }
        }
    }

    private fun onDismissClick(dialog: DialogInterface, which: Int) {
        popBack()
    }

    private fun popBack() {
        val controller = findNavController()
        // popped is false when the back stack had nothing to pop; the activity is then finished so
        // the user is not left on this screen.
        val popped = if (controller is NavHostController) {
            NavigationController.popBackStack(controller)
        } else {
            controller.popBackStack()
        }
        if (!popped) {
            requireActivity().finish()
        }
    }

    private fun showErrorDialog(errorDialog: DialogFragment) {
        (childFragmentManager.findFragmentByTag("video_error_dialog") as DialogFragment?)?.dismiss()
        errorDialog.show(childFragmentManager, "video_error_dialog")
    }

    private fun showError(error: Throwable) {
        // A missing network gets a dialog wired to onRetryClick; any other error gets a dialog
        // whose buttons all leave the screen.
        if (error is NoNetworkException) {
            showErrorDialog(NetworkErrorDialogFragment(this@VideoDetailFragment::onRetryClick, true))
        } else {
            showErrorDialog(ErrorDialogFragment { dialog, which ->
                onDismissClick(dialog, which)
            })
        }
    }

    private fun updateLoading(binding: VideoDetailBinding, loading: Boolean) {
        // Safe calls make this a no-op when the overlay or its progress view is absent.
        binding.loadingOverlay?.progress?.isVisible = loading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        sendScreenView(
            Analytics.Screens.videoDetail,
            Analytics.ElementId.video,
            Analytics.NavSource.virtualWellness,
            if (navArgs.videoId != null) {
                // The attribute map is built only when videoId is non-null, which is why the
                // non-null assertion below holds.
                mutableMapOf<AttributeKey, Any>().apply {
                    put(AttributeKey.VideoId, navArgs.videoId!!)
                }
            } else {
                null
            },
        )

        val binding = VideoDetailBinding.bind(view)
        if (getCategoryId() == null) {
            // popBack does not return from this method; the observers below are still registered,
            // but the fetch further down is skipped by the null check.
            popBack()
        }
        viewModel.details.observe(viewLifecycleOwner, ::onVideoResult)
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            updateLoading(binding, loading)
        }

        getCategoryId()?.let {
            viewModel.fetchVideoData(it)
        }


        // Assigned last; the observers above deliver values only once the lifecycle reaches
        // STARTED, which happens after this line runs.
        this.binding = binding
    }

    companion object
}
