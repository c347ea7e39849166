/*
 * Draws a tappable row with a light 20sp title on the left and a 30dp right-arrow icon.
 * SpaceBetween pushes the icon to the far edge. Tapping the row calls the supplied navigation
 * lambda directly, and the composable holds no state of its own.
 */
package app.profile.metrics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.yogasenses.R

@Composable
fun YourActivity(
    navigateToMetricsClassesActivity: () -> Unit,
) {
    // Because padding comes before clickable, the 10dp start, top and end margins sit outside the
    // touch target, and there is no bottom padding. The "your_activity_tile" tag lets UI tests tap
    // the row.
    Row(
        modifier = Modifier
            .testTag("your_activity_tile")
            .padding(start = 10.dp, top = 10.dp, end = 10.dp)
            .fillMaxWidth()
            .clickable(
                onClick = navigateToMetricsClassesActivity
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // The title comes from a string resource, so it follows the device locale.
        Text(
            text = stringResource(R.string.your_activity),
            style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Light),
        )
        // A null contentDescription leaves the arrow without its own spoken label, so the title
        // text is what describes the row. Its own test tag lets tests check it separately from the
        // row.
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier
                .testTag("your_activity_right_arrow_icon")
                .height(30.dp)
                .width(30.dp),
        )
    }
}
