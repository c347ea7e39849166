/*
 * Draws a ProgressTrackingState as a vertical list, one ProgramRow per program in list order. Each
 * row reads only its own ProgramProgress: a name line with an optional rank chip, a progress bar
 * and a count line. Nothing is kept between recompositions.
 */
package com.galrelor.progresstracking.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.progresstracking.ui.state.ProgramProgress
import com.galrelor.progresstracking.ui.state.ProgressTrackingState

/**
 * The client's programs, one under the other: the program's name with the current rank's badge,
 * then a bar filled by progress/total and the "progress/total label" count.
 */
@Composable
fun ProgressTrackingUi(state: ProgressTrackingState, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its sizing applies outside the 16 dp inset. An empty
    // program list draws an empty column.
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        state.programs.forEach { ProgramRow(it) }
    }
}

@Composable
private fun ProgramRow(program: ProgramProgress) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(text = program.programName, style = MaterialTheme.typography.subtitle1, fontWeight = FontWeight.Medium)
            // The chip appears only when rankBadge and its rankName are both non-null. A missing
            // text colour falls back to onSurface, and a missing badge colour to a transparent
            // background.
            program.rankBadge?.rankName?.let { rankName ->
                Text(
                    text = rankName,
                    color = program.rankBadge.color ?: MaterialTheme.colors.onSurface,
                    style = MaterialTheme.typography.caption,
                    modifier = Modifier
                        .background(program.rankBadge.badgeColor ?: Color.Transparent, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                )
            }
        }
        val stats = program.progress
        // The fill is progress/total clamped to 0..1. A zero or negative total gives 0 instead of
        // dividing: 3 of 12 fills 0.25, 15 of 12 fills the whole bar, and 5 of 0 shows empty.
        LinearProgressIndicator(
            progress = if (stats.total > 0) (stats.progress.toFloat() / stats.total).coerceIn(0f, 1f) else 0f,
            color = stats.color,
            modifier = Modifier.fillMaxWidth(),
        )
        // The count is printed unclamped: progress 15, total 12 and label "classes" read "15/12
        // classes".
        Text(text = "${stats.progress}/${stats.total} ${stats.label}", style = MaterialTheme.typography.body2)
    }
}
