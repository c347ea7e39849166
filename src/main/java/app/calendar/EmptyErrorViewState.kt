/*
 * Holds the header, optional texts, icon and optional action for an empty or error state.
 */
package app.calendar

data class EmptyErrorViewState(
  val header: String,
  val type: EmptyStateIcon = EmptyStateIcon.InfoIcon,
  val subHeader: String? = null,
  val actionLabel: String? = null,
  val action: (() -> Unit)? = null
)
