/*
 * Turns autofill events into a Flow of (event, view) pairs. Collecting the flow registers an
 * AutofillEventCallback that sends events into it, and awaitClose unregisters the callback when
 * collection stops.
 */
package com.weldaza.fma.feature.common.widget

import android.content.Context
import android.view.View
import android.view.autofill.AutofillManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun autoFillEventFlow(context: Context): Flow<Pair<Int, View>> = callbackFlow {
    val autoFillManager = ContextCompat.getSystemService(context, AutofillManager::class.java)
    val eventCallback = AutofillEventCallback(scope = this)
    // When no AutofillManager is available, nothing is registered and the flow emits nothing until
    // it is cancelled.
    autoFillManager?.registerCallback(eventCallback)
    awaitClose { autoFillManager?.unregisterCallback(eventCallback) }
}
