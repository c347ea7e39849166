/*
 * Turns a Firebase task completion into the result of a suspended coroutine. On failure it logs
 * and resumes with false. On success it rebuilds the flag cache for every DevelopmentFlags key,
 * logs all flags and resumes with the task's result.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.FlagManager
import com.google.android.gms.tasks.Task
import logging.Logger2
import kotlinx.coroutines.CancellableContinuation
import com.google.android.gms.tasks.OnCompleteListener
import kotlin.coroutines.resume

internal class RemoteConfigFetchListener(

    private val continuation: CancellableContinuation<Boolean>,

    ) : OnCompleteListener<Boolean> {

    override fun onComplete(task: Task<Boolean>) {
        if (!task.isSuccessful) {
            Logger2.error(task.exception, "Fetching remote Configuration failed.")
            continuation.resume(false)
            // Returning here stops the success path from resuming the continuation a second time,
            // which would throw IllegalStateException.
            return
        }

        // Clear cache before caching new values
        FlagManager.clearCache()
        // Cache values fetched from remote config
        FlagManager.cacheFlagValues(DevelopmentFlags.entries.map { it.key }.toSet())
        Logger2.debug("Config params updated: ${task.result}")

        // Log all flags after the fetch
        FlagManager.logAllFlags("cold-start fetch")

        continuation.resume(task.result)
    }
}
