/*
 * Models the bottom navigation tabs as a closed set, each with a navigation id, an icon drawable
 * and a title given as either a string resource or literal text. The six fixed tabs are singleton
 * objects with resource titles. CustomTab is built from three strings, gets its icon through
 * CustomTabIconType.findIconResId and defines value equality over those strings.
 */
package com.weldaza.fma.feature.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.weldaza.yogasenses.R

/**
 * In this file, the fixed tabs set only titleRes and CustomTab sets only customTitle, so exactly
 * one of the two title fields is non-null.
 */
sealed class BottomNavItem(
    @get:IdRes val navId: Int,
    @get:StringRes val titleRes: Int? = null,
    @get:DrawableRes val iconRes: Int,
    val customTitle: String? = null
) {

    object HomeTab : BottomNavItem(
        R.id.home_nav,
        R.string.navigation_tab_home,
        R.drawable.ic_bottom_nav_home
    )

    object BookTab : BottomNavItem(
        R.id.book_nav,
        R.string.navigation_tab_book,
        R.drawable.ic_bottom_nav_book
    )

    object VideoTab : BottomNavItem(
        R.id.video_nav,
        R.string.navigation_tab_video,
        R.drawable.ic_bottom_nav_video
    )

    object MoreTab : BottomNavItem(
        R.id.more_nav,
        R.string.navigation_tab_more,
        R.drawable.ic_bottom_nav_more
    )

    object BuyTab : BottomNavItem(
        R.id.buy_nav,
        R.string.navigation_tab_buy,
        R.drawable.ic_bottom_nav_buy
    )

    object ProfileTab : BottomNavItem(
        R.id.profile_nav,
        R.string.navigation_tab_profile,
        R.drawable.ic_bottom_nav_profile
    )

    /**
     * Every CustomTab shares R.id.custom_tab_nav, so navId cannot tell two custom tabs apart;
     * equals and hashCode use the three strings instead.
     */
    class CustomTab(
        private val customTabUrl: String,
        private val customTabImage: String,
        private val customTabName: String
    ) : BottomNavItem(
        R.id.custom_tab_nav,
        iconRes = CustomTabIconType.findIconResId(customTabImage),
        customTitle = customTabName
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CustomTab) {
                return false
            }
            // All three strings must match, so two tabs with the same URL but different names are
            // unequal.
            return customTabUrl == other.customTabUrl &&
                customTabImage == other.customTabImage &&
                customTabName == other.customTabName
        }

        override fun hashCode(): Int {
            // Hashes the same three fields that equals compares, folding them with 31, so equal
            // tabs always produce equal hashes.
            return (customTabUrl.hashCode() * 31 + customTabImage.hashCode()) * 31 + customTabName.hashCode()
        }

        override fun toString(): String {
            return "Custom(customTabUrl=$customTabUrl, customTabImage=$customTabImage, customTabName=$customTabName)"
        }
    }
}
