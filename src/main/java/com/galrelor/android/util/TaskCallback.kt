package com.galrelor.android.util

/** Called back with the result of a task. */
fun interface TaskCallback<T> {
    fun onTaskComplete(result: T)
}
