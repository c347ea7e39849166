/*
 * Renders a compact rounded badge with a check icon and a localized "added" label, both tinted
 * with the accent color on a card-colored background. Callers can override the background and pass
 * a modifier for size or placement, and the row centers its content on both axes.
 */
package app.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.weldaza.yogasenses.R
import theme.AppColors

@Composable
fun CalendarAddedView(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppColors.cardBackgroundColor(),
) {
    // Clipping comes before background so the fill gets rounded corners, and padding comes after
    // so the 12dp vertical space sits inside the colored area. The test tag lets UI tests find the
    // badge.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .testTag("calendar_added_view")
            .padding(horizontal = 0.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null because the text beside the icon already carries the
        // meaning.
        Icon(
            painter = painterResource(id = R.drawable.ic_check),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .size(20.dp),
            tint = AppColors.accentColor(),
        )
        Text(
            text = stringResource(R.string.common_added),
            style = MaterialTheme.typography.body1.copy(
                color = AppColors.accentColor(),
                fontWeight = FontWeight.W500,
            ),
        )
    }
}
