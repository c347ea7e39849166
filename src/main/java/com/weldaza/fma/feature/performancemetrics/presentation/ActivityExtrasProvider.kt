package com.weldaza.fma.feature.performancemetrics.presentation

import android.app.Activity
import android.os.Bundle

/**
 * Returns the  [Bundle] from the intent in the [activity] at the time the
 * function is invoked
 */
class ActivityExtrasProvider(private val activity: Activity) : () -> Bundle {
    /**
     * The intent is read on every call, so it reflects the activity's current intent. This throws
     * instead of returning an empty Bundle.
     */
    override fun invoke(): Bundle {
        return activity.intent?.extras ?: throw IllegalStateException("Activity $activity has " +
                (if (activity.intent == null) "a null Intent" else "null extras in ${activity.intent}"))
    }
}
