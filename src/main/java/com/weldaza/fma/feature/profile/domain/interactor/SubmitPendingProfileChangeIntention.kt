/*
 * Forwards profile editor actions to one lazily built PendingProfileUpdateActor. The actor is kept
 * across calls until an Idle action or reset() drops it, so the next action builds a new one.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.params5.ProfileEditorAction
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.profile.domain.PendingProfileUpdateActor

class SubmitPendingProfileChangeIntention(
    private val pendingProfileUpdateActorFactory: PendingProfileUpdateActor.Builder
) : SuspendUseCase<ProfileEditorAction?, Unit> {

    private var actor: PendingProfileUpdateActor? = null

    private fun getOrCreateActor(): PendingProfileUpdateActor {
        // The field is copied into a local so the null check and the return work on a stable,
        // smart-cast value.
        var actor = actor
        if (actor == null) {
            actor = pendingProfileUpdateActorFactory.build()
            this.actor = actor
        }
        return actor
    }

    fun reset() {
        // trySendIntention is used because reset is not a suspend function; if no actor exists,
        // nothing is sent.
        actor?.trySendIntention(ProfileEditorAction.Idle)
        this.actor = null
    }

    override suspend fun invoke(param: ProfileEditorAction?) {
        param ?: return
        val intentActor = getOrCreateActor()
        intentActor.sendIntention(param)
        if (param is ProfileEditorAction.Idle) {
            this.actor = null
        }
    }
}
