/*
 * Defines a closed set of booking-screen messages: three nested sealed groups plus the standalone
 * BookIdle. ClassAction holds user commands and outcomes, and most of its data variants carry the
 * ClassEntity they concern. ReservationState holds spot and capacity states, and BookNavigation
 * names destinations. Because the classes are sealed, an exhaustive when must handle every listed
 * subtype.
 */
package com.weldaza.fma.feature.book.presentation

import android.net.Uri
import com.weldaza.fma.core.domain.ClassEntity
import com.galrelor.syrenix.domain.ReservationId
import com.galrelor.syrenix.ui.param.ClassConfiguration

sealed class BookAction {
    object BookIdle : BookAction()
    /**
     * Objects here carry nothing and compare by identity, while the data classes compare by their
     * fields, so two BookClass values built from equal entities are equal.
     */
    sealed class ClassAction : BookAction() {
        object Back : ClassAction()
        object Cancel : ClassAction()
        object Close : ClassAction()
        object Confirm : ClassAction()
        object Dismiss : ClassAction()
        object Done : ClassAction()
        object Refresh : ClassAction()
        object Retry : ClassAction()

        // Never constructed with a value; reading the message always throws.
        class ShowAlert protected constructor() : ClassAction() {
            val message: String
                get() = throw NullPointerException()
        }

        // Never constructed with a value; reading the message always throws.
        class ShowError protected constructor() : ClassAction() {
            val message: String
                get() = throw NullPointerException()
        }

        data class BuyPass(val classEntity: ClassEntity) : ClassAction()
        data class BookClass(val classEntity: ClassEntity) : ClassAction()
        data class BookMultiple(val classEntity: ClassEntity) : ClassAction()
        data class RequestWaitlist(val classEntity: ClassEntity) : ClassAction()
        /**
         * Unlike the other actions that carry an entity, this one allows it to be null.
         */
        data class RequestWaitlistSuccess(val classEntity: ClassEntity?) : ClassAction()
        data class BookingSuccess(
            val classEntity: ClassEntity,
            val showCalendar: Boolean,
            val spotNumber: String?,
            val guestName: String?
        ) : ClassAction()
        /**
         * The only data class in this group without a ClassEntity.
         */
        data class OpenFitmetrix(val fitmetrixView: FitmetrixView) : ClassAction()
    }
    sealed class ReservationState : BookAction() {
        /**
         * Holds a whole SyreNix, so its equality also follows that spot's isUpdating value.
         */
        data class SpotNotAvailable(
            val syreNix: SyreNix,
            val classEntity: ClassEntity,
            val showCalendar: Boolean
        ) : ReservationState()

        data class SpotChanged(
            val spotNumber: String
        ) : ReservationState()

        /**
         * isUpdating is a var in the primary constructor, so it takes part in equals and hashCode,
         * and changing it alters equality with copies taken earlier.
         */
        data class SyreNix(
            val classConfiguration: ClassConfiguration,
            val clientId: String,
            val toolbarTitle: String,
            var isUpdating: Boolean = false
        ) : ReservationState()

        /**
         * ClassFull and ClassWaitlist have the same nullable field, so only their type tells them
         * apart.
         */
        data class ClassFull(
            val reservationId: ReservationId?
        ) : ReservationState()

        data class ClassWaitlist(
            val reservationId: ReservationId?
        ) : ReservationState()
    }
    sealed class BookNavigation : BookAction() {
        data class Join(val livestreamUrl: Uri) : BookNavigation()
        object Reservation : BookNavigation()
        object Fitmetrix : BookNavigation()
    }
}
