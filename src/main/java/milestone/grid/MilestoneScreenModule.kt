/*
 * Draws a titled section for the milestone screen: a start-aligned column with a header text
 * first, then whatever content the caller passes, with gaps of MilestoneDimens.mediumSpacing
 * between children.
 */
package milestone.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.weldaza.fma.feature.milestones.presentation.MilestoneDimens

@Composable
fun MilestoneScreenModule(
    name: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    // spacedBy adds the gap only between children, so with the default empty content the column
    // holds just the header and no trailing gap.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(MilestoneDimens.mediumSpacing),
    ) {
        SectionHeader(name)
        content()
    }
}

@Composable
private fun SectionHeader(name: String) {
    // Only the header gets horizontal padding here, so content that must line up with the title
    // needs its own inset.
    Text(
        text = name,
        modifier = Modifier.padding(horizontal = MilestoneDimens.mediumSpacing),
        fontSize = 17.sp,
        fontWeight = FontWeight(590),
        lineHeight = 22.sp,
    )
}
