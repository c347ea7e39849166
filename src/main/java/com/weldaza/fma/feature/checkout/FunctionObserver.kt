package com.weldaza.fma.feature.checkout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every value to [function]. Two adapters are equal when they wrap the same function.
 */
internal class FunctionObserver<T>(private val function: Function1<T, Unit>) :
    Observer<T>, FunctionAdapter {
    /**
     * Every value is forwarded as-is, nulls included when T is nullable.
     */
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * A new adapter around the same function equals an existing one, so equality-based lookups
     * such as observer removal match.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashes the wrapped function so that equal adapters also hash alike.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
