/*
 * Exceptions for the service's error types. Each is a single shared object, caught by type, as the
 * repository and use cases do.
 */
package com.galrelor.syrenix.domain.exception

object ReservationNotFoundException : Exception("Reservation not found")

object ClassNotFoundException : Exception("Class not found")

object SpotNotFoundException : Exception("Spot number not found in the room layout")

object ReservationAlreadyConfirmedException : Exception("Reservation has already been confirmed")

object SpotAlreadyReservedException : Exception("Spot number is already reserved")

object ReservationExpiredException : Exception("Reservation has expired")
