/*
 * Holds a message card's text and its two labelled action callbacks.
 */
package app.calendar

data class MessageCardState(
    val messageText: String,
    val primaryActionText: String?,
    val primaryAction: () -> Unit,
    val secondaryActionText: String?,
    val secondaryAction: () -> Unit
)
