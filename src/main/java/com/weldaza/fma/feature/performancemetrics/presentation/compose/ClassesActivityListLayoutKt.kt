/*
 * Collects the view model's load state and picks a view for it: nothing while loading, the class
 * list when loaded data is present, and an inflated data-binding empty-screen layout on error. The
 * error layout lives in a FrameLayout that bindEmptyView fills both when the view is created and
 * on every update, and it is bound to the view model's ErrorMessageViewModel.
 */
package com.weldaza.fma.feature.performancemetrics.presentation.compose

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.binding.EmptyScreenLayoutBinding
import app.messaging.ErrorMessageViewModel
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsClassesViewModel
import metrics.ClassActivity
import state.LoadState

@Composable
fun ClassesActivityListLayout(
    modifier: Modifier = Modifier,
    viewModel: PerformanceMetricsClassesViewModel,
    openDetailsScreen: (classActivity: ClassActivity) -> Unit
) {
    // collectAsState subscribes to the state flow, so each new value recomposes this function and
    // may switch the branch below.
    val viewModelState = viewModel.state.collectAsState()
    val emptyViewModelState = viewModel.errorMessageViewModel

    val state = viewModelState.value
    when (state) {
        is LoadState.Loading -> {
            // no-op
        }
        is LoadState.Loaded -> {
            // A Loaded state whose data is null renders nothing, the same as Loading.
            viewModelState.value.data?.let {
                ClassActivityList(it, openDetailsScreen, modifier)
            }
        }
        is LoadState.Error -> {
            AndroidView(
                modifier = modifier.fillMaxWidth(),
                factory = { context ->
                    FrameLayout(context).apply {
                        bindEmptyView(this, emptyViewModelState)
                    }
                },
                update = { view ->
                    bindEmptyView(view, emptyViewModelState)
                }
            )
        }
    }
}

/**
 * Clears the frame before inflating, so the repeated calls from factory and update leave exactly
 * one bound child instead of stacking layouts.
 */
private fun bindEmptyView(frameLayout: FrameLayout, emptyViewModelState: ErrorMessageViewModel) {
    frameLayout.removeAllViews()

    val binding = EmptyScreenLayoutBinding
        .inflate(LayoutInflater.from(frameLayout.context))
        .apply {
            // Taken from the view tree, so the binding's observed values follow that owner's
            // lifecycle.
            lifecycleOwner = frameLayout.findViewTreeLifecycleOwner()
            viewModel = emptyViewModelState
        }

    frameLayout.addView(binding.root)
}
