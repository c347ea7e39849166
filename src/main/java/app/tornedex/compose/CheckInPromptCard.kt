/*
 * Renders a clickable information card with the alarm icon and the alarm-permission title and
 * description strings, passing the caller's modifier and click handler straight through.
 */
package app.tornedex.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.calendar.InformationCard
import com.weldaza.yogasenses.R

@Composable
fun CheckInPromptCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    InformationCard(
        modifier = modifier,
        titleText = stringResource(R.string.alarm_permission_chip_title),
        descriptionText = stringResource(R.string.alarm_permission_chip_description),
        iconRes = R.drawable.ic_alarm,
        contentDescription = stringResource(R.string.alarm_icon_description),
        onClick = onClick
    )
}
