package com.weldaza.fma.core.functional

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.Logger2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [LiveData] class that is meant to dispatch event-like data to a single observer. Extra observers are not guaranteed to receive any data.
 * Can be used for single UI navigation events.
 *
 * Note that only one observer is going to be notified of changes to data being observed.
 */
class ClearableSingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Tracks if the data has been read by the active observer/app code.
     */
    private val pending = AtomicBoolean(false)

    /**
     * Each registration wraps its observer, and all wrappers share one pending flag, so only the
     * first wrapper to run after a set receives the value.
     */
    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // This only warns; the extra observer is still registered.
        if (hasActiveObservers()) {
            Logger2.warn("Multiple observers registered but only one will be notified of changes.")
        }
        // Observe the internal MutableLiveData.
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                // compareAndSet clears the flag before delivery, so re-subscribing does not replay
                // the last value.
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // This must be set before super.setValue dispatches. Otherwise the wrapper reads false and
        // drops the value.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Clears the value of this LiveData to make it available for future use (ex. for single navigation events e.g. closing the fragment)
     */
    @MainThread
    fun clearValue() {
        // Nothing stays pending, so no observer is handed the cleared (null) value.
        pending.set(false)
        super.setValue(null)
    }
}
