/*
 * Builds a new SessionType from the selected service of the pending data. Its duration is copied
 * into defaultTimeLength, and every other field stays as SessionType() sets it.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import com.weldaza.fma.feature.book.appointment.domain.model.PendingServiceData
import com.weldaza.fma.model.SessionType

internal fun PendingServiceData.toSessionType(): SessionType {
    return SessionType().also {
        it.id = selectedService.id
        it.name = selectedService.name
        it.description = selectedService.description
        it.defaultTimeLength = selectedService.duration
    }
}
