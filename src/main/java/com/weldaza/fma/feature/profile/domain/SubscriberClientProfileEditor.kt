/*
 * Defines a profile editor whose current state is exposed as a StateFlow; callers replace that
 * state or apply a pending waiver signature, and save suspends, so it must run in a coroutine.
 */
package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.feature.profile.presentation.PendingLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.StateFlow

interface SubscriberClientProfileEditor {
    val state: StateFlow<SubscriberClientProfileEditorState>
    fun updateState(update: SubscriberClientProfileEditorState)
    fun applySignature(signature: PendingLiabilityWaiverSignature)
    suspend fun save()
    fun reset()
}
