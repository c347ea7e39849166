/*
 * Holds one location's balance text with the color to draw it.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.ColorInt

data class AccountBalanceView(
    val locationName: String,
    val balance: String,
    @param:ColorInt val balanceColor: Int
)
