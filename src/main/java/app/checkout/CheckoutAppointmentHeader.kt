/*
 * Builds the checkout header for an appointment as a full-width column with 16dp padding and up to
 * three text rows: the title, the service with its duration, and the location with the staff name.
 * Each row is built from nullable inputs and is skipped when its text is null, so missing data
 * removes the row rather than leaving a gap.
 */
package app.checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.weldaza.yogasenses.R

import theme.AppColors

@Composable
fun CheckoutAppointmentHeader(
    title: String?,
    serviceName: String?,
    location: String?,
    modifier: Modifier = Modifier,
    durationMinutes: Int? = null,
    staffName: String? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Title
        title?.let { title ->
            Text(
                text = title,
                style = MaterialTheme.typography.h5.copy(
                    color = AppColors.titleTextColor(),
                    fontWeight = FontWeight(590),
                    fontSize = 22.sp,
                ),
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }
        // Service name, followed by the duration when available
        val serviceAndDuration = if (serviceName == null) null else durationMinutes?.let {
            "$serviceName ${stringResource(R.string.visit_duration_min, it)}"
        } ?: serviceName
        // serviceAndDuration is null only when serviceName is null, so an empty serviceName still
        // gives a row. With serviceName "Yin" and durationMinutes 60, the text is "Yin " followed
        // by visit_duration_min formatted with 60. With no duration, the text is just "Yin".
        serviceAndDuration?.let { text ->
            Text(
                text = text,
                style = MaterialTheme.typography.body1,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }

        // Location • Staff (when staff exists)
        val locationAndStaff = when {
            // The row appears when either value is non-empty. Null and empty count the same here,
            // unlike in the service row.
            !location.isNullOrEmpty() || !staffName.isNullOrEmpty() -> {
                if (staffName.isNullOrEmpty()) {
                    location
                } else if (location.isNullOrEmpty()) {
                    // A staff name without a location shows only the formatted visit_with_staff
                    // text. When both are present, the next branch joins them with dot_divider
                    // between single spaces.
                    stringResource(R.string.visit_with_staff, staffName)
                } else {
                    "$location ${stringResource(R.string.dot_divider)} ${stringResource(R.string.visit_with_staff, staffName)}"
                }
            }
            else -> null
        }
        locationAndStaff?.let { location ->
            Text(
                text = location,
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.secondaryTextColor(),
                ),
            )
        }
    }
}
