/*
 * Bundles the positive, negative and close click callbacks for the switch-and-book view.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

data class SwitchAndBookViewEvent(
    val onPositiveClick: () -> Unit,
    val onNegativeClick: () -> Unit,
    val onCloseClick: () -> Unit,
)
