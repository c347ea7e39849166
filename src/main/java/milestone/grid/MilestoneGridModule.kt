/*
 * Lays out a titled section of achievement badges as a grid with a fixed column count and passes
 * taps up as selections. MilestoneBadgeGrid picks the section title and hands the list to the
 * layout, which splits it into rows. Each row shows either an item or an equal-weight spacer in
 * every slot. Every item click is wrapped in a MilestoneSelection before it reaches the caller's
 * onSelection.
 */
package milestone.grid

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.analytics.Analytics
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.milestones.data.MilestoneSelection
import com.weldaza.fma.feature.milestones.presentation.MilestoneDimens
import com.weldaza.fma.feature.milestones.presentation.components.AchievementBadge
import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel
import com.weldaza.yogasenses.R

/**
 * Milestone Badge Grid section. Renders a fixed-layout list of achievement badges with captions
 * under milestones section header.
 */
@Composable
fun MilestoneBadgeGrid(
    content: List<AchievementModel>,
    modifier: Modifier = Modifier,
    onSelection: (MilestoneSelection) -> Unit = {},
) {
    // The title resource depends on the CLIENT_ACHIEVEMENTS_V2 flag, which is read again on each
    // composition.
    val milestoneSectionTitle = if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) {
        R.string.achievements_visit_milestones_section_title
    } else {
        R.string.achievements_class_milestones_section_title
    }
    MilestoneScreenModule(
        name = stringResource(milestoneSectionTitle),
        modifier = modifier,
    ) {
        MilestoneBadgeGridLayout(
            items = content,
            modifier = Modifier.padding(horizontal = MilestoneDimens.mediumSpacing),
            onSelection = onSelection,
        )
    }
}

@Composable
private fun MilestoneBadgeGridItem(
    item: AchievementModel,
    modifier: Modifier = Modifier,
    onItemClick: (AchievementModel) -> Unit = {},
) {
    // The whole column, caption included, is the click target, and the badge and caption are
    // centered over each other.
    Column(
        modifier = modifier.clickable { onItemClick(item) },
        verticalArrangement = Arrangement.spacedBy(MilestoneDimens.smallSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AchievementBadge(
            text = item.badgeText,
            badgeSize = MilestoneDimens.baseSpacing.value,
            earned = item.isAchieved,
        )
        Text(
            text = item.caption1,
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.caption,
        )
    }
}

/**
 * MilestoneBadgeGrid never passes columns, so the grid always uses the default of 3.
 */
@Composable
private fun MilestoneBadgeGridLayout(
    items: List<AchievementModel>,
    modifier: Modifier = Modifier,
    columns: Int = 3,
    onSelection: (MilestoneSelection) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(
            MilestoneDimens.mediumSpacing
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked splits the list into runs of at most columns items, so 7 items in 3 columns give
        // rows of 3, 3 and 1. An empty list produces no rows and leaves the Column empty. columns
        // must be positive, or chunked throws.
        items.chunked(columns).forEach { rowItems ->
            // pad the last row with empty slots so every row has the same column count
            val row = rowItems.toMutableList<AchievementModel?>().apply {
                // For the one-item last row in that example, this appends two nulls and gives
                // [item, null, null].
                while (size < columns) add(null)
            }
            // The row gets no modifier of its own, so its horizontal padding comes only from the
            // enclosing Column.
            MilestoneBadgeGridRow(
                items = row,
                onSelection = onSelection,
            )
        }
    }
}

@Composable
private fun MilestoneBadgeGridRow(
    items: List<AchievementModel?>,
    modifier: Modifier = Modifier,
    onSelection: (MilestoneSelection) -> Unit = {},
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // index is the slot's position within its row, from 0 to columns-1, not its position in
        // the full list. In the 7-item example, the seventh badge reports index 0.
        items.forEachIndexed { index, achievementPlaceholder ->
            // empty slots keep their share of the row width
            if (achievementPlaceholder != null) {
                // The selection carries the clicked achievement, its in-row index and the
                // milestones nav source.
                MilestoneBadgeGridItem(
                    item = achievementPlaceholder,
                    modifier = Modifier.weight(1f),
                    onItemClick = { achievement ->
                        onSelection(
                            MilestoneSelection(
                                achievement = achievement,
                                index = index,
                                navSource = Analytics.NavSource.milestones
                            )
                        )
                    }
                )
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }

        }
    }
}
