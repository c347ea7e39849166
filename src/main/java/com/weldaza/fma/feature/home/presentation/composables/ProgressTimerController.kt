/*
 * Turns a pause flag into start or stop callbacks, checking the running supplier first so neither
 * fires twice, and passes the current value to stop.
 */
package com.weldaza.fma.feature.home.presentation.composables

class ProgressTimerController(
    private val onStart: () -> Unit = {},
    private val onStop: (Float) -> Unit = {},
    private val valueSupplier: () -> Float = { 0f },
    private val isRunningSupplier: () -> Boolean = { false }
) {
    fun setPaused(pause: Boolean) {
        if (pause) {
            if (isRunningSupplier.invoke()) {
                onStop.invoke(valueSupplier.invoke())
            }
        } else {
            if (!isRunningSupplier.invoke()) {
                onStart.invoke()
            }
        }
    }

    // Unlike setPaused, this stops with value 0 without checking whether it is running, then
    // starts again.
    fun restart() {
        onStop.invoke(0f)
        onStart.invoke()
    }
}
