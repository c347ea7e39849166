/*
 * Builds fixed composable lambdas that call NotificationsViews functions with hard-coded demo
 * titles, descriptions, check states and locations. The click, toggle, selection and dismiss
 * callbacks they pass all lead to private no-op handlers, so nothing they do changes what is
 * drawn. Because the lambdas are properties of an object, each one is created once when the object
 * is first used and then reused. Three public values give shared content: an empty slot, an empty
 * slot that takes padding, and a button label.
 */
package com.weldaza.fma.feature.notifications.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.yogasenses.R

@Suppress("unused")
internal object NotificationsViewSingletons {
    private fun onStudioClick() {
        // No-op
    }

    /**
     * The header's click is sent to onStudioClick, which does nothing.
     */
    private val studioHeaderLambda: @Composable () -> Unit = {
        NotificationsViews.showNotificationSettingsOption(
            title = "The Studio",
            onNotifClicked = { onStudioClick() }
        )
    }

    /**
     * This and preferencesDemoAltLambda differ only in isChecked and showHeader, so together they
     * show the header both unchecked with its header and checked without it.
     */
    private val preferencesDemoLambda: @Composable () -> Unit = {
        NotificationsViews.showNotificationHeader(
            title = "Preferences",
            subtitle = "Customize your notification preferences at this location",
            isChecked = false,
            location = "BMA's Testing Demo",
            showHeader = true,
            modifier = Modifier.background(MaterialTheme.colors.surface)
        )
    }

    private val preferencesDemoAltLambda: @Composable () -> Unit = {
        NotificationsViews.showNotificationHeader(
            title = "Preferences",
            subtitle = "Customize your notification preferences at this location",
            isChecked = true,
            location = "BMA's Testing Demo",
            showHeader = false,
            modifier = Modifier.background(MaterialTheme.colors.surface)
        )
    }

    private fun onBookingCancellationChanged(checked: Boolean) {
        // No-op
    }

    /**
     * The toggle passes the new checked value to a handler that drops it, and isChecked is a
     * constant, so the switch is drawn in the same state on every recomposition.
     */
    private val waitlistStatusLambda: @Composable () -> Unit = {
        NotificationsViews.NotificationListItemView(
            title = "Booking & waitlist status",
            isChecked = false,
            modifier = Modifier.background(MaterialTheme.colors.surface),
            onToggle = { onBookingWaitlistStatusChanged(it) }
        )
    }

    private fun onBookingWaitlistStatusChanged(checked: Boolean) {
        // No-op
    }

    private val bookingCancellationLambda: @Composable () -> Unit = {
        NotificationsViews.NotificationListItemView(
            title = "Booking Cancellation",
            isChecked = true,
            modifier = Modifier.background(MaterialTheme.colors.surface),
            description = "Enable to get notified",
            onToggle = { onBookingCancellationChanged(it) }
        )
    }

    /**
     * Same title as bookingCancellationLambda, but with drawDivider set to false and a longer
     * description, so it shows a last row with wrapped text.
     */
    private val bookingCancellationDescLambda: @Composable () -> Unit = {
        NotificationsViews.NotificationListItemView(
            title = "Booking Cancellation",
            isChecked = true,
            modifier = Modifier.background(MaterialTheme.colors.surface),
            drawDivider = false,
            description = "Enable this setting to get notified when you have attt removed from a class or enrollment.",
            onToggle = { onBookingCancellationDescChanged(it) }
        )
    }

    private fun onBookingCancellationDescChanged(checked: Boolean) {
        // No-op
    }

    /**
     * The demo location is fetched twice, once for the list and once as the initial choice; since
     * NotificationLocationDataModel is a data class, the two compare equal whenever their id and
     * name match.
     */
    private val notificationLocationsLambda: @Composable () -> Unit = {
        NotificationsViews.showNotificationLocationsSheet(
            locationsList = listOf(
                NotificationsViews.getDemoSiteLocation(),
                NotificationsViews.getAwesomeSiteLocation()
            ),
            initialLocation = NotificationsViews.getDemoSiteLocation(),
            locationSelected = { location -> onLocationSelected(location) },
            onDismiss = { onLocationsDismissed() }
        )
    }

    private fun onLocationSelected(location: NotificationLocationDataModel) {
        // No-op
    }

    private fun onLocationsDismissed() {
        // No-op
    }

    /**
     * Fills a composable slot that is required but should draw nothing.
     */
    val emptyContent: @Composable () -> Unit = {
        // Empty content
    }

    /**
     * Takes the PaddingValues a content slot supplies and ignores them.
     */
    val emptyPaddedContent: @Composable (PaddingValues) -> Unit = { _ ->
        // Empty content
    }

    /**
     * The RowScope receiver lets this fill a button's row content slot, and the label comes from a
     * string resource so it follows the app's localized text.
     */
    val goToSettingsButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.go_to_settings))
    }
}
