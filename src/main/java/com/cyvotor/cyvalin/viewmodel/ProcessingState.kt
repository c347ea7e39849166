package com.cyvotor.cyvalin.viewmodel

/** The cancel sheet when the cancellation's outcome is unknown: the payment may still be processing. */
internal data object ProcessingState : CancelSheetState
