/*
 * Sort keys for payment methods, either by TYPE or STUDIO_NAME.
 */
package com.weldaza.fma.core.domain

enum class PaymentMethodSortOrderEntity {
    TYPE,
    STUDIO_NAME,
}
