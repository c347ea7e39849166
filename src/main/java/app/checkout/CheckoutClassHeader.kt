/*
 * Builds the checkout header for a class as a full-width column with 16dp padding: the title, then
 * date and time, then the location with the staff name. Unlike the appointment header, spacing
 * between rows comes from two fixed 8dp spacers, so the gaps stay even when the rows around them
 * are absent. Each text row is skipped when its computed value is null.
 */
package app.checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
fun CheckoutClassHeader(
    title: String?,
    date: String?,
    time: String?,
    location: String?,
    modifier: Modifier = Modifier,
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
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight(590),
                    fontSize = 22.sp,
                ),
            )
        }

        // This spacer is drawn unconditionally, so an 8dp gap remains even when there is no title.
        Spacer(modifier = Modifier.size(8.dp))

        // Date & Time
        when {
            // When both parts are present, they are combined through class_header_date_time, with
            // date as the first format argument and time as the second.
            !date.isNullOrEmpty() && !time.isNullOrEmpty() -> stringResource(
                id = R.string.class_header_date_time,
                date,
                time
            )
            // This branch is reached once at least one part is empty. With date empty, time is
            // returned as it is, so a null time drops the row, while an empty time still renders a
            // Text.
            date.isNullOrEmpty() -> time
            // Here date is non-empty and time is empty, so the date is shown alone.
            time.isNullOrEmpty() -> date
            else -> null
        }?.let { dateTime ->
            Text(
                text = dateTime,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface,
                ),
            )
        }

        Spacer(modifier = Modifier.size(8.dp))

        // Location • Staff (when staff exists)
        val locationAndStaff = when {
            // This follows the same rule as the appointment header: null and empty count the same,
            // and the row needs a non-empty location or staff name.
            !location.isNullOrEmpty() || !staffName.isNullOrEmpty() -> {
                if (staffName.isNullOrEmpty()) {
                    location
                } else if (location.isNullOrEmpty()) {
                    stringResource(R.string.visit_with_staff, staffName)
                } else {
                    "$location ${stringResource(R.string.dot_divider)} ${stringResource(
                        R.string.visit_with_staff,
                        staffName
                    )}"
                }
            }
            else -> null
        }
        locationAndStaff?.let { text ->
            Text(
                text = text,
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.secondaryTextColor(),
                ),
            )
        }
    }
}
