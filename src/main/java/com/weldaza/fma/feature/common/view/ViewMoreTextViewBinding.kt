package com.weldaza.fma.feature.common.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.weldaza.yogasenses.R
import app.binding.ViewMoreTextViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Forwards everything unchanged; immediateChanges, not animateChanges, decides whether a
 * transition runs.
 */
fun ReplaceableTextView.updateViewMore(
    viewMoreButton: View,
    animateChanges: Boolean,
    maxLinesWhenCollapsed: Int,
    buttonVisible: Boolean,
    immediateChanges: Boolean
) {
    applyViewMoreState(
        viewMoreButton,
        animateChanges,
        maxLinesWhenCollapsed,
        buttonVisible,
        immediateChanges
    )
}

/**
 * Turn this TextView into a "partially collapsed" text view with a "view more" button.
 *
 * @param lifecycleOwner Owner whose lifecycle scope runs the ellipsis checks.
 * @param button The button to show/hide. Clicking it shows the full text.
 * @param maxLinesWhenCollapsed Max lines shown in the TextView while it is collapsed.
 * @param animateChanges If `true`, viewMore state changes will be animated.
 * @param afterButtonClick Called after the button has expanded the text.
 * @param onTextClick Called when the text itself is tapped.
 */
fun ReplaceableTextView.withViewMoreButton(
    lifecycleOwner: LifecycleOwner,
    button: View,
    maxLinesWhenCollapsed: Int,
    animateChanges: Boolean,
    afterButtonClick: (TextView, View) -> Unit,
    onTextClick: (TextView, View) -> Unit
) {
    // Collapse the text initially.
    maxLines = maxLinesWhenCollapsed

    val scope = lifecycleOwner.lifecycleScope
    // launchWhenStarted holds this block until the lifecycle reaches STARTED, so the check runs
    // against a view that is on screen.
    scope.launchWhenStarted {
        // Check for an ellipsis off the main thread.
        var ellipsized = false
        // isEllipsized runs on Dispatchers.Default, and the visibility change below runs back on
        // the scope's main dispatcher.
        withContext(Dispatchers.Default) {
            ellipsized = isEllipsized()
        }
        button.isVisible = ellipsized
    }

    setOnTapListener {
        onTextClick(this, button)
    }

    // The dimension is truncated to whole pixels.
    button.setMinTouchArea(resources.getDimension(R.dimen.min_touch_area).toInt())

    button.setOnSafeClickListener {

        // Expand the text after a short delay.
        postDelayed(
            {
                // Int.MAX_VALUE lifts the line limit entirely. immediateChanges falls back to
                // animateChanges, so expanding animates only when animateChanges is true.
                applyViewMoreState(
                    button,
                    animateChanges,
                    maxLinesWhenCollapsed = Int.MAX_VALUE,
                    buttonVisible = false
                )

                // Runs after the new line limit and the button state have been applied.
                afterButtonClick.invoke(this, button)
            },
            100
        )

    }

    // Track replacements for this text view (all future texts).
    doBeforeTextReplaced { old, new ->
        scope.launchWhenStarted {
            // Wait for this view to be measured, at which point the ellipsizing of the text has
            // caught up to the actual text (plus, we can access the latest params).
            awaitLayout()

            // Check whether the _new_ text needs to be ellipsized.
            val ellipsized =
                computeTextLayout(
                    PrecomputedTextCompat.create(
                        new ?: "",
                        TextViewCompat.getTextMetricsParams(this@withViewMoreButton)
                    ),
                    maxLinesWhenCollapsed
                ).hasEllipsis()
            // Note: Changes are applied without a transition, in order to minimize the animation
            // effect when a user is editing the text.
            updateViewMore(button, animateChanges, maxLinesWhenCollapsed, ellipsized, false)
        }
    }
}

/**
 * Sets up the "view more" button of this binding for its text view.
 */
fun ViewMoreTextViewBinding.bindViewMoreButton(lifecycleOwner: LifecycleOwner) =
    descriptionText.withViewMoreButton(
        maxLinesWhenCollapsed = root.resources.getInteger(R.integer.view_more_default_max_lines),
        lifecycleOwner = lifecycleOwner,
        button = moreButton,
        animateChanges = true,
        afterButtonClick = { _, _ -> },
        onTextClick = { _, _ -> }
    )

/**
 * The defaults keep the current maxLines and button visibility, and immediateChanges defaults to
 * animateChanges.
 */
internal fun ReplaceableTextView.applyViewMoreState(
    viewMoreButton: View,
    animateChanges: Boolean,
    maxLinesWhenCollapsed: Int = maxLines,
    buttonVisible: Boolean = viewMoreButton.isVisible,
    immediateChanges: Boolean = animateChanges
) {
    // Animate the change within the parent, when requested.
    if (immediateChanges) {
        // This is a 200 ms transition, and it only starts when the parent is a ViewGroup.
        val transition = AutoTransition().apply {
            setInterpolator(FastOutLinearInInterpolator())
            setDuration(200L)
        }
        (parent as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, transition) }
    }
    // The changes come after beginDelayedTransition, so the transition records the start state
    // first.
    viewMoreButton.isVisible = buttonVisible
    // Skips setMaxLines when the value is unchanged, avoiding a new layout request.
    if (maxLines != maxLinesWhenCollapsed) {
        maxLines = maxLinesWhenCollapsed
    }
}
