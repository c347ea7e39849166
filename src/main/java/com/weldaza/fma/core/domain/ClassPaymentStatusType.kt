/*
 * Payment status cases a class can be in, including UNKNOWN.
 */
package com.weldaza.fma.core.domain

enum class ClassPaymentStatusType {
    HAS_PAYMENT_METHOD,
    FREE,
    UNPAID,
    REQUIRES_PAYMENT,
    APPOINTMENT_REQUEST,
    UNKNOWN;
}
