package com.weldaza.fma.feature.common.view

import android.transition.TransitionManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Returns the receiver so the clone can be chained.
 */
fun ConstraintSet.cloneFrom(layout: ConstraintLayout): ConstraintSet = apply {
    clone(layout)
}

/**
 * Sets the visibility for a view with the given [view].
 * Only views with an ID are updated.
 */
fun ConstraintSet.setViewVisibility(view: View, visible: Boolean) {
    // Hidden views become GONE and take no space. Visibility is keyed by id, so views without one
    // are skipped.
    if (view.id != View.NO_ID) setVisibility(
        view.id,
        if (visible) View.VISIBLE else View.GONE
    )
}

/**
 * Clones a layout, applies the given [block] transform to the clone, and re-applies the
 * transformed version.
 */
fun ConstraintLayout.applyConstraints(block: ConstraintSet.() -> Unit) {
    // The clone captures the current constraints, and applyTo replaces them with the transformed
    // set.
    ConstraintSet()
        .cloneFrom(this)
        .apply(block)
        .applyTo(this)
}

/**
 * Clones a layout, applies the given [block] transform to the clone, and re-applies the
 * transformed version animated.
 */
fun ConstraintLayout.applyConstraintsAnimated(block: ConstraintSet.() -> Unit) {
    // This must come before applying, so the start state is captured.
    TransitionManager.beginDelayedTransition(this)
    applyConstraints(block)
}
