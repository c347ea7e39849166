/*
 * Wraps a nullable-value callback as an androidx Observer whose equality and hash come from the
 * wrapped function, so two wrappers around the same function compare equal.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer delegating callback to function
 *
 * @param function delegating function
 * @param T type of data
 */
private class FunctionDelegateObserver<T>(
    private val function: (T?) -> Unit
) : Observer<T?>, FunctionAdapter {

    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(value: T?) = function(value)

    override fun equals(other: Any?): Boolean = when {
        // Only another observer that is also a FunctionAdapter can match.
        other is Observer<*> && other is FunctionAdapter -> functionDelegate == other.functionDelegate
        else -> false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
