/*
 * Converts reservation types between the API and domain types in both directions. Each constant
 * maps to its same-named counterpart, so converting to domain and back returns the original value.
 */
package app.syrenix.mapping

import com.galrelor.syrenix.domain.ReservationType

/**
 * Both whens are exhaustive, so a constant added on either side fails compilation until both
 * directions are updated.
 */
fun com.galrelor.syrenix.api.model.ReservationType.toDomainReservationType(): ReservationType =
    when (this) {
        com.galrelor.syrenix.api.model.ReservationType.MEMBER -> ReservationType.MEMBER
        com.galrelor.syrenix.api.model.ReservationType.GUEST -> ReservationType.GUEST
        com.galrelor.syrenix.api.model.ReservationType.INSTRUCTOR -> ReservationType.INSTRUCTOR
        com.galrelor.syrenix.api.model.ReservationType.FAMILY_MEMBER -> ReservationType.FAMILY_MEMBER
    }

fun ReservationType.toApiReservationType(): com.galrelor.syrenix.api.model.ReservationType =
    when (this) {
        ReservationType.MEMBER -> com.galrelor.syrenix.api.model.ReservationType.MEMBER
        ReservationType.GUEST -> com.galrelor.syrenix.api.model.ReservationType.GUEST
        ReservationType.INSTRUCTOR -> com.galrelor.syrenix.api.model.ReservationType.INSTRUCTOR
        ReservationType.FAMILY_MEMBER -> com.galrelor.syrenix.api.model.ReservationType.FAMILY_MEMBER
    }
