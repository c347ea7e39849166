/*
 * Describes whether a spot is assigned, with an optional icon URL for each case, and turns a
 * reserved spot into a localized label.
 */
package com.weldaza.fma.feature.home.presentation

import android.content.Context
import com.weldaza.yogasenses.R

sealed class SpotStatus {
    abstract val iconUrl: String?

    fun getLabel(context: Context): String? =
        when (this) {
            Unassigned -> null
            is Reserved -> {
                // Spot "12" with a null group uses the plain spot-number string, and with a group
                // it uses the format that adds the name; an unassigned spot gets no label at all.
                if (groupName != null) {
                    context.getString(R.string.label_spot_number_group_name, spotNumber, groupName)
                } else {
                    context.getString(R.string.label_spot_number, spotNumber)
                }
            }
        }

    object Unassigned : SpotStatus() {
        override val iconUrl: String? = null
    }
    data class Reserved(
        val spotNumber: String,
        val groupName: String?,
        override val iconUrl: String?,
        val isConfirmed: Boolean,
    ) : SpotStatus()
}
