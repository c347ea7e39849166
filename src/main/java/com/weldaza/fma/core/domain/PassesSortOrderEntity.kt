/*
 * Sort keys for passes: id, expiration date, payment date, status.
 */
package com.weldaza.fma.core.domain

enum class PassesSortOrderEntity {
    ID,
    EXPIRATION_DATE,
    PAYMENT_DATE,
    STATUS,
}
