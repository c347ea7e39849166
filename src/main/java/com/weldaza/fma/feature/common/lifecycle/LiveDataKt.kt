package com.weldaza.fma.feature.common.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

private suspend fun <T> LiveData<T>.awaitNextValueImpl(
    observer: Observer<T>,
    lifecycleOwner: LifecycleOwner
): T = suspendCancellableCoroutine { continuation ->
    val currentValue = value
    // Counts deliveries; only the first two may be skipped for repeating the value held when
    // waiting began.
    var index = 0

    observe(
        lifecycleOwner,
        object : Observer<T> {
            init {
                // Removes the observer when the wait is cancelled, e.g. by the timeout.
                continuation.invokeOnCancellation { this@awaitNextValueImpl.removeObserver(this) }
            }

            override fun onChanged(value: T) {
                if (value == currentValue && index <= 1) {
                    // Ignore the current value if the lifecycleOwner has just started.
                    // OR the initial value if the lifecycleOwner was already started.
                } else {
                    observer.onChanged(value)
                    // The cancellation handler removes the observer if the coroutine is cancelled
                    // before this resume takes effect.
                    continuation.resume(value) { this@awaitNextValueImpl.removeObserver(this) }
                    this@awaitNextValueImpl.removeObserver(this)
                }
                index += 1
            }
        }
    )
}

/**
 * Passes observer the first new value arriving within timeout, otherwise the value held once the
 * timeout ends.
 */
fun <T> LiveData<T>.observeOnce(
    lifecycleOwner: LifecycleOwner,
    observer: Observer<T>,
    timeout: Duration = Duration.ofMillis(250) /* ms */
) {
    val liveData = this

    lifecycleOwner.lifecycleScope.launch {
        // Yields null when no value is delivered within the timeout, 250 ms by default.
        val result = withTimeoutOrNull(timeout.toMillis()) {
            liveData.awaitNextValueImpl(observer, lifecycleOwner)
        }

        // No new value within the timeout: deliver the current one instead.
        if (result == null) {
            liveData.value?.let { observer.onChanged(it) }
        }
    }
}
