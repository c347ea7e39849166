/*
 * Adapts a Kotlin lambda to a LiveData Observer; equality and hash come from the wrapped lambda,
 * so two adapters around the same lambda count as one observer.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ProfileMetricsFunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
	override fun onChanged(value: T) {
		function(value)
	}

	override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter &&
			functionDelegate == other.functionDelegate

	override fun getFunctionDelegate() = function

	override fun hashCode() = functionDelegate.hashCode()
}
