/*
 * Holds the resource ids an empty-state view shows. Header, sub-header and action label all
 * default to the same string, and the refresh button is off unless requested.
 */
package app.emptyview

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.weldaza.yogasenses.R

data class EmptyViewData(
    @param:StringRes val header: Int = R.string.empty_message,
    @param:StringRes val subHeader: Int = R.string.empty_message,
    // Default drawable resource id
    @param:DrawableRes val icon: Int = 2131231092,
    @param:StringRes val actionLabel: Int = R.string.empty_message,
    val showRefreshButton: Boolean = false,
)
