/*
 * Hosts the profile metrics tab. It collects the view model's metrics state and shows it inside a
 * white, vertically scrolling box that is wired for nested scrolling with the surrounding Android
 * view hierarchy. The box shows nothing while loading, the metrics layout once data is loaded, or
 * an inflated data-binding error screen on failure. Filter choices go back to the view model
 * through selectFilter, and the selected filter is read from filterState during composition. On
 * the error path, a FrameLayout is built in the AndroidView factory and refilled with the error
 * binding on each update.
 */
package app.profile.metrics

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.lifecycle.findViewTreeLifecycleOwner

import app.binding.EmptyScreenLayoutBinding
import app.messaging.ErrorMessageViewModel

import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter

import state.LoadState

@Composable
fun ProfileMetricsLayout(
    model: ProfileMetricsViewModel,
    navigateToMetricsClassesActivity: () -> Unit
) {
    val errorViewModel = model.getMessenger()
    // Lets this Compose scroll container take part in nested scrolling with an enclosing
    // View-based scrolling parent.
    val nestedScrollInterop = rememberNestedScrollInteropConnection()
    // Each new value emitted by metrics triggers recomposition of the when branch below.
    val metricsState by model.metrics.collectAsState()
    Box(
        modifier = Modifier
            .background(Color.White)
            .nestedScroll(nestedScrollInterop)
            .verticalScroll(rememberScrollState(), enabled = true),
        contentAlignment = Alignment.TopStart
    ) {
        // Binding the delegated value to a local val lets the is checks smart-cast it, so
        // state.data is reachable in the Loaded branch.
        when (val state = metricsState) {
            is LoadState.Loading -> Unit
            is LoadState.Loaded -> {
                // A Loaded state with null data renders nothing, which looks the same as Loading.
                state.data?.let { metricsData ->
                    MetricsLayout(
                        metricsSummaryViewState = metricsData,
                        filterMetricsData = { filterType: MetricsFilter -> model.selectFilter(filterType) },
                        navigateToMetricsClassesActivity = navigateToMetricsClassesActivity,
                        selectedOption = model.filterState.value
                    )
                }
            }
            is LoadState.Error -> {
                // The factory builds and fills the frame once, and update refills it after
                // recomposition. Because inflateErrorState clears the frame first, the frame holds
                // at most one error view at a time.
                AndroidView(
                    factory = { createErrorFrame(errorViewModel, it) },
                    modifier = Modifier
                        .testTag("metrics_tab_error_message")
                        .fillMaxWidth(),
                    update = { frameLayout -> bindErrorFrame(errorViewModel, frameLayout) }
                )
            }
        }
    }
}

private fun createErrorFrame(
    errorViewModel: ErrorMessageViewModel,
    context: Context
): FrameLayout {
    return FrameLayout(context).apply {
        inflateErrorState(this, errorViewModel)
    }
}

private fun bindErrorFrame(
    errorViewModel: ErrorMessageViewModel,
    frameLayoutParentView: FrameLayout
) {
    inflateErrorState(frameLayoutParentView, errorViewModel)
}

private fun inflateErrorState(
    frameLayout: FrameLayout,
    emptyViewModelState: ErrorMessageViewModel
) {
    // Clearing the frame first keeps repeated binds from stacking copies of the error layout.
    frameLayout.removeAllViews()
    // The binding is inflated with no parent, so the root's XML layout_ attributes are dropped,
    // and addView gives it the FrameLayout's default layout params.
    val binding = EmptyScreenLayoutBinding.inflate(LayoutInflater.from(frameLayout.context)).apply {
        // Gives the binding the lifecycle owner found by walking up the view tree, so
        // LiveData-backed expressions in the layout can observe against it.
        lifecycleOwner = frameLayout.findViewTreeLifecycleOwner()
        viewModel = emptyViewModelState
    }
    frameLayout.addView(binding.root)
}
