package com.weldaza.fma.feature.common.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.isVisible
import com.weldaza.fma.util.KeyboardUtils

/**
 * An unstarted animation that fades [from] out and [to] in over the platform's short animation
 * time; [from] ends hidden (its alpha restored for the next time it shows).
 */
fun crossFade(from: View, to: View): Animator = AnimatorSet().apply {
    duration = from.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    playTogether(
        ObjectAnimator.ofFloat(from, View.ALPHA, from.alpha, 0f),
        ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f),
    )
    doOnStart { to.isVisible = true }
    doOnEnd {
        from.isVisible = false
        from.alpha = 1f
    }
}

/** Hides the soft keyboard this view has open. */
fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(context, this)
