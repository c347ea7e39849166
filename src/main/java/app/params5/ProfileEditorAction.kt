/*
 * Models the profile editor's actions: idle, save, state update and discard. Save carries a
 * CompletableDeferred through which the saved profile entity can be handed back to whoever waits
 * on it.
 */
package app.params5

import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEntity
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.CompletableDeferred

sealed class ProfileEditorAction {
    object Idle : ProfileEditorAction()

    data class Save(val result: CompletableDeferred<SubscriberClientProfileEntity>) : ProfileEditorAction()

    /**
     * A simple reducer that executes [function] to return a new state
     */
    data class Update(
        val function: (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState,
    ) : ProfileEditorAction() {

        /**
         * Returns whatever the stored function yields for the given state.
         */
        fun reduce(state: SubscriberClientProfileEditorState): SubscriberClientProfileEditorState = function.invoke(state)
    }

    object Discard : ProfileEditorAction()
}
