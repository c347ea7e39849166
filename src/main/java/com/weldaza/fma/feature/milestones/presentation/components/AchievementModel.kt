package com.weldaza.fma.feature.milestones.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.yogasenses.R
import milestone.Milestone

/**
 * The UI model of the Achievement view
 * @param badgeText the text displayed within the achievement badge
 * @param isAchieved indicates whether the achievement has been earned.
 * @param caption1 the main caption for the achievement
 * @param caption2 the optional secondary caption for the achievement
 */
data class AchievementModel(
    val badgeText: String,
    val isAchieved: Boolean,
    val caption1: String = "",
    val caption2: String = "",
) {
    companion object{
        /**
         * Maps the [Milestone] domain model to an [AchievementModel] for UI consumption.
         * Only the badge text and the achieved state are taken over; both captions stay empty.
         */
        fun Milestone.fromModel(): AchievementModel {
            return AchievementModel(
                badgeText = this.numberOfSeries.toString(),
                isAchieved = this.isAchieved,
            )
        }

        /**
         * Maps the achievement to a "shared-service" achievement.
         * The badge text remains the same; the first caption is localized and the second caption
         * displays the app name.
         */
        @Composable
        fun AchievementModel.asSharedAchievement(): AchievementModel {
            // Any existing caption2 is replaced by the app name, and caption1 is overwritten by
            // the localized text.
            return this
                .localizeCaptionText()
                .copy(caption2 = stringResource(R.string.bma_app_name))
        }

        /**
         * Formats the [AchievementModel.caption1] caption as a localized plural string
         * built from the number in the badge text.
         */
        @Composable
        fun AchievementModel.localizeCaptionText(): AchievementModel {
            // Throws NumberFormatException unless badgeText is a plain integer.
            // Milestone.fromModel sets it from numberOfSeries, so those models parse.
            val amount = badgeText.toInt()
            // The amount both picks the plural form and fills the format placeholder, so 250
            // yields the "other" form with "250" in the text.
            val localizedCaption = LocalContext.current.resources.getQuantityString(
                if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled) {
                    R.plurals.plural_visits_titlecase
                } else {
                    R.plurals.plural_pos_series_classes_titlecase
                },
                amount,
                amount,
            )

            return this.copy(caption1 = localizedCaption)
        }
    }
}
