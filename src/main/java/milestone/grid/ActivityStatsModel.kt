/*
 * Builds the number-and-caption pairs shown in the activity stats grid, where each caption is a
 * string resource id. Each factory picks the caption for one kind of stat. Except for
 * achievements, each one switches between visit and class wording based on the
 * CLIENT_ACHIEVEMENTS_V2 flag, which is read at the moment the model is created.
 */
package milestone.grid

import androidx.annotation.StringRes
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.yogasenses.R

/**
 * Holds information for an activity stats item displaying a number
 * and an explanatory label text. For example: "12" "Total Classes"
 */
data class ActivityStatsModel(
    val headline: Int,
    @StringRes val caption: Int
) {

    companion object Factory {
        fun createTotal(count: Int) = ActivityStatsModel(
            count,
            if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled) R.string.total_visits else R.string.total_classes
        )

        /**
         * This is the only factory that picks singular or plural wording: a count of 1 gives the
         * singular caption, and any other count, including 0, gives the plural. For example,
         * createMonthly(3) with the flag off yields classes_this_month_plural.
         */
        fun createMonthly(count: Int) = ActivityStatsModel(
            count,
            if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled) {
                if (count == 1) R.string.visits_this_month_singular else R.string.visits_this_month_plural
            } else {
                if (count == 1) R.string.classes_this_month_singular else R.string.classes_this_month_plural
            }
        )

        fun createWeekly(count: Int) = ActivityStatsModel(
            count,
            if (DevelopmentFlags.CLIENT_ACHIEVEMENTS_V2.isEnabled) R.string.visits_this_week else R.string.classes_this_week
        )

        /**
         * The caption here does not depend on the flag or on the count.
         */
        fun createAchievements(count: Int) = ActivityStatsModel(
            count,
            R.string.achievements_title
        )
    }
}
