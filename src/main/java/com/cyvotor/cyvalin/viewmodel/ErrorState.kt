package com.cyvotor.cyvalin.viewmodel

/** The cancel sheet after the processor declined to cancel the payment. */
internal data object ErrorState : CancelSheetState
