/*
 * A cancel-sheet state declared on its own and included in CancelSheetStates' set.
 */
package com.cyvotor.cyvalin.viewmodel

internal data object NotAllowed : CancelSheetState
