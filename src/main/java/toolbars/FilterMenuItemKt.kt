/*
 * Draws a 40 dp filter action with a small round count badge over its bottom-end corner. The
 * button is drawn first and the badge second inside the same Box, so the badge sits on top of the
 * button. The badge appears only for positive counts.
 */
package toolbars

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.weldaza.yogasenses.R

@Composable
fun FilterMenuItem(
    count: Int = 0,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
) {
    // The fixed 40 dp box gives the badge a corner to align to. TopStart applies only to children
    // that set no alignment of their own, such as the button.
    Box(
        modifier = Modifier.size(40.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        actionButton(
            onClick = onClick,
            icon = Icons.Outlined.Tune,
            contentDescription = stringResource(R.string.menu_filter),
            enabled = enabled,
        )

        // Count badge, capped at 99
        if (count > 0) {
            // The badge is at least 16 dp in each direction and grows with its text, with a
            // secondary fill inside a 1 dp primary ring.
            Box(
                modifier = Modifier
                    .sizeIn(minWidth = 16.dp, minHeight = 16.dp)
                    .align(Alignment.BottomEnd)
                    .background(MaterialTheme.colors.secondary, shape = CircleShape)
                    .border(1.dp, MaterialTheme.colors.primary, CircleShape),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    text = if (count > 99) "99" else count.toString(),
                    style = MaterialTheme.typography.overline.copy(
                        color = MaterialTheme.colors.primary,
                        letterSpacing = 0.5.sp
                    )
                )
            }
        }
    }
}
