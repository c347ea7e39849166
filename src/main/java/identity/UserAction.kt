package identity

/**
 * Sealed, so a when over these needs no else branch.
 */
sealed class UserAction {
    /**
     * Navigate back action
     */
    object NavigateBack: UserAction()

    /**
     * Show message action
     */
    object ShowMessage: UserAction()
    
    /**
     * Dismiss dialog action
     */
    object Dismiss: UserAction()
}
