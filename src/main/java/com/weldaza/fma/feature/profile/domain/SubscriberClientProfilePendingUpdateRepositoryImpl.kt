/*
 * Keeps an in-memory draft of a subscriber client's profile edits and an optional waiver
 * signature, each in a StateFlow. Callers replace the draft with updateState, attach a signature
 * with applySignature, then call save. Save validates the draft, submits the profile, may upload
 * the signature, and clears both drafts.
 */
package com.weldaza.fma.feature.profile.domain

import app.profile.ProfileState
import com.weldaza.fma.feature.profile.domain.interactor.UpdateSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.UploadSubscriberClientLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.domain.interactor.UploadSubscriberClientLiabilityWaiverSignatureParam
import com.weldaza.fma.feature.profile.presentation.PendingLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Stores the pending edits of a subscriber client's profile and a pending liability waiver signature.
 *
 * Only a validated, valid state can be saved. On save the profile is updated, the signature is uploaded
 * if the update returned an available profile, and the pending state is reset.
 */
internal class SubscriberClientProfilePendingUpdateRepositoryImpl(
    private val updateSubscriberClientProfile: UpdateSubscriberClientProfile,
    private val uploadSubscriberClientLiabilityWaiverSignature: UploadSubscriberClientLiabilityWaiverSignature
) : SubscriberClientProfileEditor {
    /**
     * Starts from a default editor state; reset restores exactly this value.
     */
    private val editorState = MutableStateFlow(SubscriberClientProfileEditorState())
    /**
     * Null means no signature is pending.
     */
    private val signature = MutableStateFlow<PendingLiabilityWaiverSignature?>(null)

    override fun reset() {
        editorState.value = SubscriberClientProfileEditorState()
        signature.value = null
    }

    /**
     * Exposes the mutable flow typed as a read-only StateFlow, so collectors see each updateState
     * and reset.
     */
    override val state: StateFlow<SubscriberClientProfileEditorState> get() = editorState

    /**
     * Replaces the whole draft; no fields are merged with the previous value.
     */
    override fun updateState(update: SubscriberClientProfileEditorState) {
        editorState.value = update
    }

    override fun applySignature(signature: PendingLiabilityWaiverSignature) {
        this.signature.value = signature
    }

    /**
     * If validation fails, or the update or upload throws, the draft and signature stay in place,
     * because reset runs only after both steps succeed.
     */
    override suspend fun save() {
        val extractedState = state.value

        if (extractedState.validate() != SubscriberClientProfileEditorState.ValidationState.VALID) {
            throw IllegalStateException("Only validated, and valid state can be saved.")
        }

        // The profile update runs first because the upload needs the subscriberClientId from its
        // result.
        val result = updateSubscriberClientProfile(extractedState)

        // If the result is not Available, the pending signature is not uploaded and is then
        // cleared by the reset below.
        signature.value?.let {
            if (result is ProfileState.Available) {
                uploadSubscriberClientLiabilityWaiverSignature(
                    UploadSubscriberClientLiabilityWaiverSignatureParam(
                        result.profile.subscriberClientId,
                        it
                    )
                )
            }
        }

        this.reset()
    }
}
