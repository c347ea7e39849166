/*
 * Builds a profile editor state with the user's names and email opt-in set to true, each wrapped
 * as a pending value, then merges the caller's state into it.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.profile.mapper.mergePendingState
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.FieldValue
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

fun initialProfileEditorState(
    identity: User,
    state: SubscriberClientProfileEditorState,
): SubscriberClientProfileEditorState {
    val initialState = SubscriberClientProfileEditorState(
        firstName = FieldValue.Pending(identity.firstName),
        lastName = FieldValue.Pending(identity.lastName),
        emailOptIn = FieldValue.Pending(true)
    )
    // The fresh defaults are the receiver and the caller's state the argument, so
    // mergePendingState decides which value wins for each field.
    return initialState.mergePendingState(state)
}
