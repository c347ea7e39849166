/*
 * Outcome of a preference save: overall success plus the email and SMS flags.
 */
package app.preferences2

data class ConsumerPreferencesSaveResult(
    val success: Boolean,
    val email: Boolean,
    val sms: Boolean
)
