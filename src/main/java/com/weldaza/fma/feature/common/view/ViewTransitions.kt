package com.weldaza.fma.feature.common.view

import android.animation.Animator
import android.view.View

/** An unstarted cross-fade from [from] to [to] ([animateBetween] under the name screens call). */
fun crossFade(from: View, to: View): Animator = from.animateBetween(to)
