/*
 * Immutable screen snapshot whose defaults give a loading payment, no cancel sheet, and every flag
 * false.
 */
package com.cyvotor.cyvalin.viewmodel

internal data class QrPaymentScreenState(
    val paymentState: PaymentState = PaymentState.Loading,
    val cancelSheetState: CancelSheetState? = null,
    val isCheckingStatus: Boolean = false,
    val showPaymentCheckingOverlay: Boolean = false,
    val isPaymentFlowTerminal: Boolean = false,
)
