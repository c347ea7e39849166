/*
 * Tracks a request as idle, loading, or failed with its cause; there is no success case.
 */
package app.profile

sealed class AllowCreateSubscriberClientProfileState{
    object Idle: AllowCreateSubscriberClientProfileState()
    object Loading: AllowCreateSubscriberClientProfileState()
    class Error(val throwable: Throwable): AllowCreateSubscriberClientProfileState()
}
