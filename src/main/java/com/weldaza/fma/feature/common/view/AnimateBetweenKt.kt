package com.weldaza.fma.feature.common.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.isVisible

/**
 * A cross-fade (not yet started) from this view to [other]: [other] is shown and fades in while
 * this one fades out, and this one is hidden once the fade ends or is cancelled.
 */
fun View.animateBetween(other: View): AnimatorSet = AnimatorSet().apply {
    val from = this@animateBetween
    playTogether(ObjectAnimator.ofFloat(from, View.ALPHA, 0f), ObjectAnimator.ofFloat(other, View.ALPHA, 1f))
    doOnStart { other.isVisible = true }
    doOnEnd { from.isVisible = false }
}
