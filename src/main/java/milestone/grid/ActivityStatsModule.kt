/*
 * Renders the titled activity stats section as a card that lays out the ActivityStatsModel entries
 * two per row. ActivityStats passes the list to ActivityStatsLayout. That function splits the list
 * into pairs and gives each pair to ActivityStatsRow, which draws each item with
 * MilestoneActivityItem and puts a thin Divider between neighbouring items.
 */
package milestone.grid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.weldaza.fma.feature.milestones.presentation.MilestoneDimens
import com.weldaza.fma.feature.milestones.presentation.components.MilestoneActivityItem
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * Builds and displays an Activity Stats UI Element
 * using data from ActivityStatsModel
 */
@Composable
fun ActivityStats(stats: List<ActivityStatsModel>, modifier: Modifier = Modifier) {
    MilestoneScreenModule(
        stringResource(R.string.achievements_activity_section_title),
        modifier = modifier
    ) {
        Card(
            modifier = Modifier.padding(
                horizontal = MilestoneDimens.mediumSpacing
            ),
            colors = CardDefaults.cardColors(
                containerColor = AppColors.cardContainer()
            )
        ) {
            ActivityStatsLayout(
                stats,
                modifier = Modifier.padding(vertical = MilestoneDimens.smallSpacing)
            )
        }
    }
}

@Composable
private fun ActivityStatsLayout(stats: List<ActivityStatsModel>, modifier: Modifier = Modifier) =
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(MilestoneDimens.smallSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Four stats become two rows of two, and five stats leave a last row with a single item.
        // An empty list produces no rows, so ActivityStatsRow never receives an empty chunk from
        // here.
        stats.chunked(2).forEach {
            ActivityStatsRow(
                it,
                modifier = Modifier.padding(horizontal = MilestoneDimens.smallSpacing)
            )
        }
    }

@Composable
private fun ActivityStatsRow(stats: List<ActivityStatsModel>, modifier: Modifier = Modifier) =
    Row(
        modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every item shares the same weight, so the items in a row split the width left after the
        // dividers equally. A lone item in an odd last row fills the whole row.
        val itemModifier = Modifier.weight(1f)

        // A divider follows every item except the last one
        stats.dropLast(1).forEach {
            MilestoneActivityItem(it, itemModifier)
            Divider()
        }

        // last() needs a non-empty list. The chunks produced in ActivityStatsLayout always hold
        // one or two items, so they meet this requirement.
        MilestoneActivityItem(stats.last(), itemModifier)
    }

/**
 * Padding is applied before the background, so only the 1dp by 33dp strip is coloured, and the
 * small spacing on each side stays clear.
 */
@Composable
private fun Divider() = Spacer(
    Modifier
        .padding(MilestoneDimens.smallSpacing)
        .width(1.dp)
        .height(33.dp)
        .background(AppColors.divider())
)

/**
 * This sample list has four entries, which ActivityStatsLayout would show as two rows of two. Its
 * captions are fixed when the property is initialized, so later changes to the flag do not affect
 * them.
 */
val stats =
    listOf(
        ActivityStatsModel.createTotal(55),
        ActivityStatsModel.createMonthly(3),
        ActivityStatsModel.createWeekly(6),
        ActivityStatsModel.createAchievements(6)
    )
