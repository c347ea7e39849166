package com.weldaza.fma.feature.book

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Lets a plain function act as an Observer; a new wrapper around the same function matches one
 * already registered.
 */
internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Observers wrapping the same function are equal.
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * The hash follows the wrapped function, so it stays consistent with equals.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(t: Any?) = function(t)
}
