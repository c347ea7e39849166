/*
 * Maps stored notification models to the view items of the notifications screen, and looks up a
 * location by ID. findById returns the first entry whose id matches, or null when none does.
 * toNotificationSettings keeps the list's order and size. For each item it picks a title and a
 * subtitle string resource by notification type and resolves both through the given Context, so
 * the result already holds localized text.
 */
package com.weldaza.fma.feature.notifications.presentation

import android.content.Context
import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType
import com.weldaza.yogasenses.R
import app.notifications.NotificationDataModel
import app.notifications.ui.NotificationViewData

/**
 * Used for mapping notification data to the view data of the notifications screen
 */

fun List<NotificationLocationDataModel>.findById(locationId: Long): NotificationLocationDataModel? = find { it.id == locationId}

/**
 * Resolves the NotificationViewData items required to populate the notifications screen
 */
fun List<NotificationDataModel>.toNotificationSettings(context: Context): List<NotificationViewData> = this.map {
    // The when has no else branch and its value is used, so it must name every NotificationType,
    // or the code will not compile. Each branch yields a pair of resource IDs, title first and
    // subtitle second, which are destructured into primaryText and secondaryText.
    val (primaryText, secondaryText) = when (it.type) {
        NotificationType.SCHEDULING_BOOKING_CREATED -> {
            val primaryString = R.string.notifications_preference_booking_created_text
            val secondaryString = R.string.notifications_preference_booking_created_subtext
            Pair(
                primaryString,
                secondaryString
            )
        }
        NotificationType.SCHEDULING_BOOKING_CANCELED -> {
            val primaryString = R.string.notifications_preference_booking_cancelled_text
            val secondaryString = R.string.notifications_preference_booking_cancelled_subtext
            Pair(
                primaryString,
                secondaryString
            )
        }
        NotificationType.CHECK_IN_REMINDER -> {
            val primaryString = R.string.notifications_preference_check_in_reminder_text
            val secondaryString = R.string.notifications_preference_check_in_reminder_subtext
            Pair(
                primaryString,
                secondaryString
            )
        }
        NotificationType.LEAVE_REVIEW -> {
            val primaryString = R.string.notifications_preference_leave_review_text
            val secondaryString = R.string.notifications_preference_leave_review_subtext
            Pair(
                primaryString,
                secondaryString
            )
        }
        NotificationType.PROMOTIONS_NEWS -> {
            val primaryString = R.string.notifications_preference_promotions_news_text
            val secondaryString = R.string.notifications_preference_promotions_news_subtext
            Pair(
                primaryString,
                secondaryString
            )
        }
    }

    // type and isChecked are copied unchanged from the model. Only the two strings come from
    // resources, looked up in the Context's current locale.
    NotificationViewData(
        type = it.type,
        isChecked = it.isChecked,
        title = context.getString(primaryText),
        subTitle = context.getString(secondaryText)
    )
}
