/*
 * Keeps composable content as values on one object, so each lambda is created once when the object
 * initializes and the same instance is returned on every use. The two public values supply the
 * note placeholder text and the save label. The three private values draw the service sheet and
 * the note sheet inside a surface box with fixed sample values.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.appointment.view.PricingOptionState
import app.appointment.view.ServiceSelectionBottomSheetViewData

import com.weldaza.yogasenses.R

internal object AppointmentServiceBottomSheetsSingletons {

    /**
     * The text is read from a string resource during composition, so it follows the current
     * locale.
     */
    val notePlaceholderLambda: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.appointment_note_placeholder),
            style = MaterialTheme.typography.caption
        )
    }

    /**
     * The RowScope receiver lets this be passed directly to a slot typed as RowScope content, such
     * as a Material button's content.
     */
    val saveActionLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.save_action),
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * Only the top two corners are rounded at 28.dp, so the bottom edge stays square. The clip
     * comes before the background so the surface color is cut to that shape; in the reverse order
     * the square background would still be drawn.
     */
    private val serviceSheetLambda: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                .background(MaterialTheme.colors.surface),
            contentAlignment = Alignment.TopStart
        ) {
            // Sample data: an online service lasting 60, with an available price of "$60.00" for
            // session 1. addNote holds null.
            ServiceSelectionBottomSheet(
                serviceDetails = mutableStateOf(
                    ServiceSelectionBottomSheetViewData(
                        serviceName = "Service Name",
                        isOnline = true,
                        serviceDuration = 60,
                        serviceDescription = "Description Description Description",
                        pricingOption = PricingOptionState.Available(
                            price = "$60.00",
                            currentSession = 1,
                        ),
                    )
                ),
                addNote = mutableStateOf(null)
            )
        }
    }

    /**
     * Uses the same rounded surface as the service sheet, with an empty note string.
     */
    private val emptyNoteLambda: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                .background(MaterialTheme.colors.surface),
            contentAlignment = Alignment.TopStart
        ) {
            AddNoteBottomSheet(
                note = ""
            )
        }
    }

    /**
     * Uses the same wrapper with a non-empty note, so the sheet shows existing text.
     */
    private val noteLambda: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                .background(MaterialTheme.colors.surface),
            contentAlignment = Alignment.TopStart
        ) {
            AddNoteBottomSheet(
                note = "This is a note"
            )
        }
    }
}
