/*
 * Translates an HTTP API error into a domain exception by matching the error's type string exactly
 * against known reservation and spot failures. Any unrecognized type returns the original HTTP
 * exception unchanged, so callers always get an Exception back. Matching is case-sensitive, so a
 * type that differs only in letter case falls through to the original exception.
 */
package app.syrenix.mapping

import com.galrelor.syrenix.api.model.ApiException
import com.galrelor.syrenix.domain.exception.ClassNotFoundException
import com.galrelor.syrenix.domain.exception.ReservationAlreadyConfirmedException
import com.galrelor.syrenix.domain.exception.ReservationExpiredException
import com.galrelor.syrenix.domain.exception.ReservationNotFoundException
import com.galrelor.syrenix.domain.exception.SpotAlreadyReservedException
import com.galrelor.syrenix.domain.exception.SpotNotFoundException

fun ApiException.HttpException.toDomainException(): Exception =
    when (error.type) {
        "ReservationNotFound" -> ReservationNotFoundException
        "ClassNotFound" -> ClassNotFoundException
        "SpotNumberNotFoundInRoomLayout" -> SpotNotFoundException
        "ReservationHasAlreadyBeenConfirmed" -> ReservationAlreadyConfirmedException
        "SpotNumberIsAlreadyReserved" -> SpotAlreadyReservedException
        "ReservationHasExpired" -> ReservationExpiredException
        else -> this
    }
