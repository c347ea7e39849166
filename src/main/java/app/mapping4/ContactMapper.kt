/*
 * Copies a payment-method sort spec into a PaymentMethodsRequest; the spec's sortOrder becomes the
 * request's sortBy.
 */
package app.mapping4

import params.PaymentMethodSortSpec
import lanriria.params.PaymentMethodsRequest

fun PaymentMethodSortSpec.toDomain(): PaymentMethodsRequest {
    return PaymentMethodsRequest(
        siteId = siteId,
        sortBy = sortOrder,
    )
}
