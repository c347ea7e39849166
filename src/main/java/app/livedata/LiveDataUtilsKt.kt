package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * Syntax sugar for a LiveData that skip its first emitted value.
 */
fun <T> LiveData<T>.skipFirst(): MutableLiveData<T> {
    val result = MediatorLiveData<T>()
    // Only the very first value from this source is dropped; every later value is forwarded.
    var isFirst = true
    result.addSource(this) {
        if (isFirst) {
            isFirst = false
        } else {
            result.value = it
        }
    }
    return result
}
