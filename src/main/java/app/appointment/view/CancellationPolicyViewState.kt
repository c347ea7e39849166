/*
 * Pairs optional service-level and studio-level cancellation policies, and either one may be null.
 */
package app.appointment.view

data class CancellationPolicyViewState(
    val serviceLevelPolicy: ServiceLevelCancellationPolicy?,
    val studioLevelPolicy: String?
) {
}
