/*
 * Maps icon name strings to drawable resource ids for custom tabs, and falls back to the
 * bottom-navigation home icon when no name matches.
 */
package com.weldaza.fma.feature.navigation

import androidx.annotation.DrawableRes
import com.weldaza.yogasenses.R

enum class CustomTabIconType(@DrawableRes val id: Int) {
    TSHIRT(R.drawable.ic_apparel),
    HEART(R.drawable.ic_favorite),
    CIRCLE(R.drawable.ic_circle),
    STAR(R.drawable.ic_star),
    CHART_BAR(R.drawable.ic_bar_chart),
    PLAY_CIRCLE(R.drawable.ic_play_circle),
    SQUARE(R.drawable.ic_square),
    FIGURE_RUN(R.drawable.ic_run),
    NETWORK(R.drawable.ic_network),
    BAG(R.drawable.ic_bag),
    GIFT_CARD(R.drawable.ic_redeem),
    LOCK(R.drawable.ic_lock),
    ;

    companion object {
        @DrawableRes
        fun findIconResId(iconName: String?): Int {
            // A null name stays null and reaches the else branch; otherwise matching ignores case
            // and surrounding whitespace, so " star " becomes "STAR" and returns STAR.id.
            return when (iconName?.uppercase()?.trim()) {
                SQUARE.name -> SQUARE.id
                TSHIRT.name -> TSHIRT.id
                NETWORK.name -> NETWORK.id
                "PLAY.CIRCLE" -> PLAY_CIRCLE.id
                BAG.name -> BAG.id
                LOCK.name -> LOCK.id
                STAR.name -> STAR.id
                "FIGURE.RUN" -> FIGURE_RUN.id
                HEART.name -> HEART.id
                "CHART.BAR" -> CHART_BAR.id
                "GIFTCARD" -> GIFT_CARD.id
                CIRCLE.name -> CIRCLE.id
                else -> R.drawable.ic_bottom_nav_home
            }
        }
    }
}
