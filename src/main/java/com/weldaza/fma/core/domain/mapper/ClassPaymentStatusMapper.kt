/*
 * Turns the numeric payment status code 0 through 4 into the matching status type; any other code,
 * including negative ones, gives UNKNOWN.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.ClassPaymentStatusType
import com.galrelor.domain.ClassPaymentStatus

internal fun ClassPaymentStatus.toPaymentStatusType(): ClassPaymentStatusType {
    return when (this.code) {
        0 -> ClassPaymentStatusType.HAS_PAYMENT_METHOD
        1 -> ClassPaymentStatusType.FREE
        2 -> ClassPaymentStatusType.UNPAID
        3 -> ClassPaymentStatusType.REQUIRES_PAYMENT
        4 -> ClassPaymentStatusType.APPOINTMENT_REQUEST
        else -> ClassPaymentStatusType.UNKNOWN
    }
}
