package com.weldaza.fma.feature.location.util

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

/**
 * Shows [content] on top of this fragment's screen, in a compose view added to the activity's
 * content frame; the view goes away with the fragment's view.
 */
fun Fragment.justShow(content: @Composable () -> Unit) {
    val mainView = requireActivity().findViewById<ViewGroup>(android.R.id.content)
    val composeView = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent { content() }
    }
    mainView.addView(composeView)
    viewLifecycleOwner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
        override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
            mainView.removeView(composeView)
        }
    })
}
