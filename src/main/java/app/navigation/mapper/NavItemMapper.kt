/*
 * Converts each BannerState case into a NavigationItem in one `when`. Object states that carry no
 * data map to fixed items. States that carry data copy their fields across. The remaining object
 * states become titled items whose labels are read from string resources through the supplied
 * Context, so the Context only matters for those branches.
 */
package app.navigation.mapper

import android.content.Context

import app.clientstate.BannerState
import app.mapping3.toBarcodeFormat
import app.navigation.NavigationItem

import com.weldaza.yogasenses.R

fun BannerState.toNavItemUi(context: Context): NavigationItem {
    // The `when` is used as an expression with no else branch, so it must cover every BannerState
    // case. Any new case needs a branch here before the code compiles.
    return when (this) {
        BannerState.PendingBanner -> NavigationItem.BlankItem
        BannerState.SuccessBanner -> NavigationItem.SpacerItem
        BannerState.EmptyBanner -> NavigationItem.EmptyItem
        is BannerState.UserBarcode -> {
            // The safe call keeps a missing format as null instead of converting it, so the item
            // can have no barcode format.
            NavigationItem.UserBarcode(
                clientId = clientId,
                clientName = clientName,
                imageUrl = imageUrl,
                barcodeFormat = format?.toBarcodeFormat()
            )
        }

        is BannerState.IncentivizedReferralBanner -> {
            NavigationItem.IncentivizedReferralBanner(locationName = locationName, rewardAmount = rewardAmount)
        }

        // From this branch on, each title comes from context.getString, so the text follows the
        // Context's current resources at the moment of mapping.
        BannerState.LoadingBanner -> NavigationItem.Buy(context.getString(R.string.navigation_tab_buy))
        BannerState.IdleBanner -> NavigationItem.Profile(
            context.getString(R.string.navigation_tab_profile)
        )

        BannerState.UnavailableBanner -> NavigationItem.Perkville(
            context.getString(R.string.menu_perkville)
        )

        BannerState.RefreshingBanner -> NavigationItem.Reviews(
            context.getString(R.string.menu_reviews)
        )

        BannerState.ErrorBanner -> NavigationItem.ContactUs(
            context.getString(R.string.contact_us)
        )

        BannerState.ReadyBanner -> NavigationItem.RecentNotifications(
            context.getString(R.string.menu_recent_notifications)
        )

        BannerState.ExpiredBanner -> NavigationItem.Settings(
            context.getString(R.string.menu_settings)
        )

        BannerState.DismissedBanner -> NavigationItem.HelpCenter(
            context.getString(R.string.preference_help_center_title)
        )

        BannerState.HiddenBanner -> NavigationItem.GiveUsFeedback(
            context.getString(R.string.give_us_feedback)
        )

        BannerState.OfflineBanner -> NavigationItem.ManageContracts(
            context.getString(R.string.manage_contracts_label)
        )

        is BannerState.CustomLink -> NavigationItem.CustomLink(name = tabName, url = url)
    }
}
