package app.constants

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Layout of the checkout's column sections (totals): full width, 16dp padding, 8dp between rows. */
object ColumnContent {
    fun withModifier(modifier: Modifier): Modifier = modifier.fillMaxWidth().padding(16.dp)

    fun columnArrangement(): Arrangement.Vertical = Arrangement.spacedBy(8.dp)

    fun rowArrangement(): Arrangement.Horizontal = Arrangement.SpaceBetween
}
