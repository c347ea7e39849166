/*
 * Shows the metrics screen body according to the view model's load state: a centred spinner while
 * loading, the class activity details once loaded, or an inflated data-binding error screen on
 * failure. The state comes from the view model's result flow, and each new value recomposes the
 * layout. The error branch hosts a classic Android view inside Compose. Both the creation and the
 * update of that view go through one helper, which clears the frame and rebuilds the binding each
 * time.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.binding.EmptyScreenLayoutBinding
import app.messaging.ErrorMessageViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsViewModel
import state.LoadState

@Composable
fun ClassActivityDetailsLayout(
    modifier: Modifier = Modifier,
    metricsViewModel: PerformanceMetricsViewModel
) {
    // collectAsState subscribes to the result flow, so every emitted LoadState triggers
    // recomposition and re-selects one of the branches below.
    val state by metricsViewModel.result.collectAsState()
    val messageHandler = metricsViewModel.messageHandler

    when (val currentState = state) {
        is LoadState.Loading -> {
            Box(
                modifier = modifier.testTag(
                    "page_loader"
                ), contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .wrapContentHeight()
                        .wrapContentWidth()
                )
            }
        }

        is LoadState.Loaded -> {
            // A Loaded state whose data is null draws nothing at all in this slot.
            currentState.data?.let {
                // The chart selector is hidden when the loaded data reports noDataState. Selecting
                // a chart option calls setGraphFilter on the view model, and the current
                // graphFilter value is passed back in as the selection.
                ClassActivityMetricsDetails(
                    modifier = modifier,
                    classActivity = it.classActivity,
                    state = it.state.value,
                    selectedChartOption = metricsViewModel.graphFilter.value,
                    toggleChartData = metricsViewModel::setGraphFilter,
                    showChartSelector = !it.noDataState
                )
            }
        }

        is LoadState.Error -> {
            // The factory runs once to create the host FrameLayout. The update block runs again on
            // later recompositions, so the error content is rebuilt each time.
            AndroidView(
                modifier = modifier.testTag("page_error"),
                factory = { context ->
                    createErrorView(messageHandler, context)
                },
                update = { frameLayout ->
                    updateErrorView(messageHandler, frameLayout)
                })
        }
    }
}

private fun createErrorView(
    errorMessageViewModel: ErrorMessageViewModel,
    context: Context
): FrameLayout {
    return FrameLayout(context).also { frameLayout ->
        inflateErrorContent(frameLayout, errorMessageViewModel)
    }
}

private fun updateErrorView(
    errorMessageViewModel: ErrorMessageViewModel,
    frameLayoutParentView: FrameLayout
) {
    inflateErrorContent(frameLayoutParentView, errorMessageViewModel)
}

private fun inflateErrorContent(
    frameLayout: FrameLayout,
    emptyViewModelState: ErrorMessageViewModel,
) {
    // Each call adds a freshly inflated root. Without clearing first, every update pass would
    // stack another copy of the error layout.
    frameLayout.removeAllViews()  // Prevents duplication

    val binding = EmptyScreenLayoutBinding.inflate(LayoutInflater.from(frameLayout.context))
    // Giving the binding a lifecycle owner from the view tree lets its layout expressions observe
    // lifecycle-aware values exposed by the message view model.
    binding.lifecycleOwner = frameLayout.findViewTreeLifecycleOwner()
    binding.viewModel = emptyViewModelState

    frameLayout.addView(binding.root)
}
