package com.weldaza.fma.feature.login

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; two such observers are equal when they wrap the same function.
internal class LiveDataFunctionObserver(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Equality by wrapped function lets removeObserver match a new wrapper around the same lambda.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    /**
     * Consistent with equals, because functionDelegate is the same function.
     */
    override fun hashCode() = function.hashCode()
}
