/*
 * Models the two profile actions: a dismissal, or an action with a label.
 */
package com.weldaza.fma.feature.profile.presentation

sealed class ProfileAction {
    object DismissAction : ProfileAction()
    data class Action(val label: String) : ProfileAction()
}
