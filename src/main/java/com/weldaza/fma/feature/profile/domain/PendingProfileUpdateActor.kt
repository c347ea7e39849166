/*
 * Runs profile-editor actions one at a time through a coroutine actor, so edits, discards, saves
 * and teardown never interleave on the shared editor repository. Update actions are buffered in
 * pendingUpdates and written after a throttle window. Each new update cancels the waiting flush
 * job and restarts the timer, so a burst of edits ends in a single write. Discard writes any
 * buffered edits, then merges them onto the selected profile and validates strictly. Idle drops
 * pending work, resets the repository and closes the channel, after which no further actions are
 * processed.
 */
package com.weldaza.fma.feature.profile.domain

import app.params5.ProfileEditorAction
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedProfileType
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.FieldValue as ProfileFieldState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import logging.Logger2
import app.profile.mapper.mergePendingState
import app.profile.ProfileState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

class PendingProfileUpdateActor(
    private val subscriberClientProfilePendingUpdateRepository: SubscriberClientProfileEditor,
    dispatcherProvider: DispatcherProvider,
    private val validator: ProfileEditorValidator,
    private val getSelectedSubscriberClientProfileEditorState: GetSelectedSubscriberClientProfileEditorState,
    private val getSelectedUserProfileType: GetSelectedProfileType,
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    private val throttleMillis: Long,
) {
    /**
     * The single delayed flush in flight; it is replaced on every Update and cancelled by Discard
     * and Idle.
     */
    private var job: Job? = null
    /**
     * Guarded by synchronized because the flush job runs on the default dispatcher alongside the
     * actor loop.
     */
    private val pendingUpdates = mutableListOf<ProfileEditorAction.Update>()
    private val scope: CoroutineScope = CoroutineScope(dispatcherProvider.defaultDispatcher)

    private var actorChannel: SendChannel<ProfileEditorAction> =
        scope.actor<ProfileEditorAction> {
            // Each action finishes before the next is received, so a Save queued behind a Discard
            // sees the Discard's validated state.
            for (intention in this.channel) when (intention) {
                is ProfileEditorAction.Update -> {
                    synchronized(pendingUpdates) { pendingUpdates.add(intention) }
                    // Only launches the timer, so the actor loop does not wait out the throttle.
                    delayExecuteUpdates()
                }
                ProfileEditorAction.Discard -> {
                    // If the flush is still delaying, it is cancelled and its updates stay in the
                    // list for the flush below; if it is already writing, join waits for it, so no
                    // edit is lost or applied twice.
                    job?.cancelAndJoin()
                    if (pendingUpdates.isNotEmpty()) {
                        executeUpdates(pendingUpdates)
                    }
                    pendingUpdates.clear()

                    // Buffered edits already written to the repository are laid over the freshly
                    // read selected profile state, then checked in STRICT mode before being
                    // stored.
                    val existingState = subscriberClientProfilePendingUpdateRepository.state.value
                    val base = getSelectedSubscriberClientProfileEditorState()
                    val mergedState = base.mergePendingState(existingState)
                    val newState = validator.validateState(
                        mergedState,
                        ProfileFieldValidator.ValidationMode.STRICT,
                        getSelectedUserProfileType(),
                    )
                    subscriberClientProfilePendingUpdateRepository.updateState(newState)
                }
                is ProfileEditorAction.Save -> {
                    // The outcome goes to the caller through intention.result, and any exception
                    // completes it exceptionally instead of ending the actor loop.
                    try {
                        subscriberClientProfilePendingUpdateRepository.save()
                        when (val state = getSelectedSubscriberClientProfile()) {
                            is ProfileState.Available -> intention.result.complete(state.profile)
                            is ProfileState.Error -> intention.result.completeExceptionally(state.throwable)
                            ProfileState.Unavailable -> intention.result.completeExceptionally(
                                DataNotFoundException("No subscriber client profile was created"),
                            )
                        }
                    } catch (throwable: Throwable) {
                        intention.result.completeExceptionally(throwable)
                    }
                }
                ProfileEditorAction.Idle -> {
                    job?.cancelAndJoin()
                    pendingUpdates.clear()
                    subscriberClientProfilePendingUpdateRepository.reset()
                    // Closing ends the for loop, so later sends are refused.
                    this.channel.close()
                }
            }
        }

    fun trySendIntention(intention: ProfileEditorAction) {
        // The result is ignored, so the action is dropped whenever the actor cannot take it at
        // once, for example while it is busy or after Idle.
        actorChannel.trySend(intention)
    }

    suspend fun sendIntention(intention: ProfileEditorAction) {
        // Suspends until the actor receives the action.
        actorChannel.send(intention)
    }

    /**
     * With throttleMillis 500, updates at 0 ms and 300 ms cancel the first timer at 300 ms, and a
     * single flush at 800 ms applies both.
     */
    private suspend fun delayExecuteUpdates() {
        /* Throttle the updates */
        job?.cancelAndJoin()
        job = scope.launch {
            delay(throttleMillis)
            // Once the delay has passed, taking and writing the buffer cannot be cut short by a
            // later cancel, so taken updates are always written.
            withContext(NonCancellable) {
                // Copy and clear under the lock, so the actor can buffer new updates while this
                // write runs.
                val pendingUpdatesCopy = synchronized(pendingUpdates) {
                    pendingUpdates.toList().also { pendingUpdates.clear() }
                }
                executeUpdates(pendingUpdatesCopy)
            }
        }
    }

    private suspend fun executeUpdates(updates: List<ProfileEditorAction.Update?>) {
        val initialState = subscriberClientProfilePendingUpdateRepository.state.value
        // Reductions start from the repository state, or from the selected profile's editor state
        // when every field is unset, and apply in list order.
        val newState = updates.fold(
            initialState.takeUnless { it.isAllUnset() } ?: getSelectedSubscriberClientProfileEditorState(),
        ) { acc, update ->
            if (update != null) {
                update.reduce(acc)
            } else {
                Logger2.log("PendingProfileUpdateActor: update is null")
                // A null entry resets the accumulator to an empty state, discarding earlier
                // reductions in this batch.
                SubscriberClientProfileEditorState()
            }
        }

        // A pending birth date is written only when the required fields call for it; otherwise it
        // is stored as Unset(null).
        if (newState.birthDate is ProfileFieldState.Pending) {
            val requiredFields = getRequiredSubscriberProfileFields()
            /* Remove custodianBirthdate if it is not required */
            if (!requiredFields.isBirthDateRequired) {
                subscriberClientProfilePendingUpdateRepository.updateState(
                    newState.copy(birthDate = ProfileFieldState.Unset(null)),
                )
            } else {
                subscriberClientProfilePendingUpdateRepository.updateState(newState)
            }
        } else {
            subscriberClientProfilePendingUpdateRepository.updateState(newState)
        }
    }

    /**
     * Holds the same dependencies and defaults the throttle to 500 ms; each build call creates an
     * actor with its own scope and channel.
     */
    class Builder(
        private val subscriberClientProfilePendingUpdateRepository: SubscriberClientProfileEditor,
        private val dispatcherProvider: DispatcherProvider,
        private val validator: ProfileEditorValidator,
        private val getSelectedSubscriberClientProfileEditorState: GetSelectedSubscriberClientProfileEditorState,
        private val getSelectedUserProfileType: GetSelectedProfileType,
        private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
        private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
        private val throttleMillis: Long = 500L,
    ) {
        fun build(): PendingProfileUpdateActor {
            return PendingProfileUpdateActor(
                subscriberClientProfilePendingUpdateRepository,
                dispatcherProvider,
                validator,
                getSelectedSubscriberClientProfileEditorState,
                getSelectedUserProfileType,
                getSelectedSubscriberClientProfile,
                getRequiredSubscriberProfileFields,
                throttleMillis,
            )
        }
    }
}
