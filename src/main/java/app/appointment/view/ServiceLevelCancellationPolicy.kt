/*
 * Holds cancellation terms as display values: cancel date and time as strings, charges as optional
 * UiText.
 */
package app.appointment.view

import com.weldaza.fma.core.compose.utils.UiText

data class ServiceLevelCancellationPolicy(
    val consumerCancellationEnabled: Boolean,
    val earlyCancelDate: String,
    val earlyCancelTime: String,
    val lateCancelCharges: UiText?,
    val noShowCharges: UiText?
)
