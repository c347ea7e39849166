package com.weldaza.fma.core.functional

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import logging.Logger2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MediatorLiveData] that only sends events to new observers if and only if a new event has been
 * explicitly set.
 */
class SingleLiveEvent<T>: MediatorLiveData<T>() {
  // Set when a new value arrives; cleared once that value has been delivered to the observer.
  private val pendingFlag = AtomicBoolean(false)

  @MainThread
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    if (hasActiveObservers()) {
      Logger2.warn("Multiple observers registered but only one will be notified of changes.")
    }

    // The wrapper clears the flag on delivery, so only the first wrapped observer to run gets a
    // value, and an observer added later gets no replay of it.
    super.observe(owner) { value: T ->
      if (pendingFlag.compareAndSet(true, false)) {
        observer.onChanged(value)
      }
    }
  }

  @MainThread
  override fun setValue(t: T?) {
    // Set before dispatch so the observer sees the value as pending; postValue also ends up here
    // on the main thread.
    pendingFlag.set(true)
    super.setValue(t)
  }
}
