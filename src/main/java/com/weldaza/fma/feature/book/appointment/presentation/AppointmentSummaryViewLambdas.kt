/*
 * Holds composable lambdas used to build the appointment summary's note area. Two private lambdas
 * draw AddNoteSection in a full-width box on the surface color: one with an empty ready note, one
 * with a sample note. The two internal lambdas render only the label text, "add a note" or "edit
 * note", for a row-based slot.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.appointment.view.NoteState
import com.weldaza.yogasenses.R

internal object AppointmentSummaryViewLambdas {

    private val noteSectionLambda: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .background(color = MaterialTheme.colors.surface)
                .fillMaxWidth()
        ) {
            // The click handler is empty, so tapping this section triggers nothing.
            AddNoteSection(note = NoteState.Ready(), onClick = {
            })
        }
    }

    private val testNoteSectionLambda: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .background(color = MaterialTheme.colors.surface)
                .fillMaxWidth()
        ) {
            AddNoteSection(
                note = NoteState.Ready(
                    note = "This is a test note."
                ), onClick = {
            })
        }
    }

    /**
     * This getter creates a new lambda on each read, unlike the private vals above, which are
     * stored once. The RowScope receiver lets it be passed as row content.
     */
    internal val addNoteLambda: @Composable RowScope.() -> Unit
        get() = {
            Text(
                text = stringResource(R.string.appointment_add_a_note),
                style = MaterialTheme.typography.body2.copy(
                    fontWeight = FontWeight(400),
                    color = MaterialTheme.colors.onSurface
                )
            )
        }

    /**
     * This mirrors addNoteLambda and differs only in the string resource it shows.
     */
    internal val editNoteLambda: @Composable RowScope.() -> Unit
        get() = {
            Text(
                text = stringResource(R.string.appointment_edit_note),
                style = MaterialTheme.typography.body2.copy(
                    fontWeight = FontWeight(400),
                    color = MaterialTheme.colors.onSurface
                )
            )
        }
}
