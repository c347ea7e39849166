/*
 * Holds a reserved spot's number, optional group name and icon URL, and builds a localized label
 * from them.
 */
package com.weldaza.fma.feature.profile.presentation

import android.content.Context

import com.weldaza.yogasenses.R

data class SpotReservationView(
    private val spotNumber: String,
    private val groupName: String?,
    val iconUrl: String?
) {
    fun formatLabel(context: Context): String {
        // A null group name selects the resource that takes only the spot number.
        return if (groupName != null) {
            context.getString(R.string.label_spot_number_group_name, spotNumber, groupName)
        } else {
            context.getString(R.string.label_spot_number, spotNumber)
        }
    }
}
