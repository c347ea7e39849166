/*
 * Wraps an OnBackPressedDispatcher as a bound function reference to its onBackPressed method, so
 * it can be passed where a () -> Unit is expected.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.activity.OnBackPressedDispatcher

import kotlin.jvm.internal.FunctionReferenceImpl

/*
 * Reference to [OnBackPressedDispatcher.onBackPressed] bound to the given dispatcher.
 */
internal class OnBackPressedFunctionReference (receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    OnBackPressedDispatcher::class.java,
    "onBackPressed",
    "onBackPressed()V",
    0
), () -> Unit {
    override fun invoke() {
        dispatchBackPressed()
    }

    /**
     * Casts the receiver on every call; a receiver of any other type fails only when invoked.
     */
    fun dispatchBackPressed() {
        (receiver as OnBackPressedDispatcher).onBackPressed()
    }
}
