/*
 * A closed set of three argument-free booking events: dismiss, confirm and close.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

sealed class ClassBookingEvent {
    object DismissEvent: ClassBookingEvent()
    object ConfirmEvent: ClassBookingEvent()
    object CloseEvent: ClassBookingEvent()
}
