package com.weldaza.fma.feature.book.presentation

import android.net.Uri
import com.weldaza.fma.core.domain.ClassEntity

/**
 * What tapping a class's booking button leads to: booking, buying a pass, joining the waitlist,
 * opening Fitmetrix, joining a livestream, pick-a-spot or checkout.
 */
sealed class BookingAction {
    object BookIdle : BookingAction()

    sealed class ClassAction : BookingAction() {
        data class BookClass(val classEntity: ClassEntity) : ClassAction()
        data class BuyPass(val classEntity: ClassEntity) : ClassAction()
        data class RequestWaitlist(val classEntity: ClassEntity) : ClassAction()
        data class OpenFitmetrix(val link: BookingLink) : ClassAction()
    }

    sealed class BookNavigation : BookingAction() {
        data class JoinLivestream(val livestreamUrl: Uri) : BookNavigation()
        object LivestreamUnavailable : BookNavigation()
        object LivestreamClosed : BookNavigation()
    }

    sealed class PasActions : BookingAction() {
        /** Opens pick-a-spot for the class. */
        object PasNavigation : PasActions()
    }

    sealed class Event : BookingAction() {
        /** Checkout after a spot is picked; marked while the spot is being updated. */
        class CheckoutEvent : Event() {
            var updating: Boolean = false
                private set

            fun setUpdating(isUpdating: Boolean) {
                updating = isUpdating
            }
        }
    }
}

/** A link a booking opens outside the app. */
data class BookingLink(val uri: Uri)

/** A class as it is shared: what, where and when, with its app link. */
data class BookingViewState(
    val title: String,
    val location: String,
    val date: String,
    val time: String,
    val canClientCheckIn: Boolean,
    val appLink: String,
)
