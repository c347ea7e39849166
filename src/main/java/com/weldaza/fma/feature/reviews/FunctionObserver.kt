/*
 * Wraps a plain function as a lifecycle Observer that forwards each value to it; equality and
 * hashing follow the wrapped function, so wrappers of one function compare equal.
 */
package com.weldaza.fma.feature.reviews

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

@Suppress("UNCHECKED_CAST")
internal class FunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(value: Any?) =
        function(value)

    /**
     * Only matches observers that also expose a function delegate, comparing the delegates.
     */
    override fun equals(other: Any?) =
        (other is Observer<*> && other is FunctionAdapter) && functionDelegate == other.functionDelegate

    override fun getFunctionDelegate() =
        function as Function<*>

    override fun hashCode() =
        functionDelegate.hashCode()
}
