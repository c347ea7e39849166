/*
 * Builds the empty-state item shown when passes are not available, with a fixed title and message.
 */
package app.profile.mapper

import android.content.Context
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import com.weldaza.fma.feature.profile.presentation.ProfileAction
import com.weldaza.fma.feature.profile.presentation.ProfileEmptyActionViewItem
import com.weldaza.yogasenses.R

/**
 * When buyEnabled is true the action is a labeled buy action, otherwise a dismiss action.
 */
internal fun PassAvailability.NotAvailable.toUnavailableState(buyEnabled: Boolean, context: Context) =
    ProfileEmptyActionViewItem(
        title = context.getString(R.string.passes_unavailable_title),
        message = context.getString(R.string.passes_unavailable_message),
        actionState = if (buyEnabled) {
            ProfileAction.Action(context.getString(R.string.buy))
        } else {
            ProfileAction.DismissAction
        }
    )
