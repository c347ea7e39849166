/*
 * Pairs each empty-state kind with the outlined Material icon shown for it.
 */
package app.calendar

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.ReportProblem
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Being sealed, a when over it must cover exactly these two objects.
 */
sealed class EmptyStateIcon(val icon: ImageVector) {
  object ReportProblemIcon : EmptyStateIcon(Icons.Outlined.ReportProblem)
  object InfoIcon : EmptyStateIcon(Icons.Outlined.Info)
}
