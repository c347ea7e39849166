/*
 * Debounces view clicks: onClick passes a click to onDebouncedClick only while a flag shared by
 * every instance is set, then clears it and posts a reset on the clicked view. Each click also
 * registers the listener with that view's lifecycle owner, so a stop event reopens clicks early.
 */
package com.weldaza.fma.feature.common.view

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import java.util.concurrent.TimeUnit

abstract class DebouncedClickListener : View.OnClickListener, DefaultLifecycleObserver {

    companion object {
        // Shared by all instances: after a click, further clicks are ignored for debounceMillis.
        private var clickEnabled = true
        private val debounceMillis = TimeUnit.SECONDS.toMillis(1)
        private fun reenableClick() {
            clickEnabled = true
        }
    }

    private var owner: LifecycleOwner? = null
    /**
     * The previous owner is dropped first, so the listener observes at most one lifecycle; a null
     * owner only unregisters.
     */
    private fun setOwner(newOwner: LifecycleOwner?) {
        owner?.lifecycle?.removeObserver(this)
        owner = newOwner
        owner?.lifecycle?.addObserver(this)
    }

    override fun onClick(v: View) {
        setOwner(v.findViewTreeLifecycleOwner())
        if (clickEnabled) {
            clickEnabled = false
            v.postDelayed(::reenableClick, debounceMillis)
            onDebouncedClick(v)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        this.owner?.lifecycle?.removeObserver(this)
    }

    /**
     * Resets the shared flag, so clicks after returning to the screen are not held back by the
     * remaining one-second window.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        clickEnabled = true
    }

    abstract fun onDebouncedClick(v: View)
}
