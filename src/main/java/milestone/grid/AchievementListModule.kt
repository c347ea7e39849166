/*
 * Builds a titled achievements section whose body is either one booking button or a horizontally
 * scrolling row of achievement cards. Nothing is held as state here: each composition picks the
 * branch from the list the caller passes in. A card click becomes a MilestoneSelection holding the
 * card's callback value, the card's position in the list and the milestones navigation source.
 */
package milestone.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.analytics.Analytics
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.milestones.data.MilestoneSelection
import com.weldaza.fma.feature.milestones.presentation.MilestoneDimens
import com.weldaza.fma.feature.milestones.presentation.components.AchievementCard
import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel
import com.weldaza.yogasenses.R

/**
 * The client's recent achievements as a row of cards under the achievements header. With none
 * earned yet, a button to book the first visit takes their place.
 */
@Composable
fun AchievementList(
    achievements: List<AchievementModel>,
    modifier: Modifier = Modifier,
    onAchievementClick: (MilestoneSelection) -> Unit = {},
    onBookCtaClick: () -> Unit = {},
) {
    MilestoneScreenModule(name = stringResource(R.string.achievements_title), modifier = modifier) {
        // An empty list shows only the button, and its click goes straight to onBookCtaClick
        // without building a selection.
        if (achievements.isEmpty()) {
            Button(
                onClick = onBookCtaClick,
                modifier = Modifier.padding(horizontal = MilestoneDimens.mediumSpacing),
            ) {
                // The label is picked by the CLIENT_ACHIEVEMENTS_V2 development flag on each
                // composition: visit wording when it is enabled, class wording otherwise.
                Text(
                    stringResource(
                        if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled()) R.string.book_another_visit
                        else R.string.book_another_class
                    )
                )
            }
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = MilestoneDimens.mediumSpacing),
                horizontalArrangement = Arrangement.spacedBy(MilestoneDimens.mediumSpacing),
            ) {
                // The index reported is the card's place in achievements, so the second of three
                // cards reports 1.
                itemsIndexed(achievements) { index, achievement ->
                    AchievementCard(
                        model = achievement,
                        onClick = {
                            onAchievementClick(MilestoneSelection(it, index, Analytics.NavSource.milestones))
                        },
                    )
                }
            }
        }
    }
}
