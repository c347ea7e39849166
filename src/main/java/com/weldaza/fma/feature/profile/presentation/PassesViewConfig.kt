/*
 * Display settings for the passes list, holding whether to show a buy button.
 */
package com.weldaza.fma.feature.profile.presentation

data class PassesViewConfig(
    val showBuyButton: Boolean
)
