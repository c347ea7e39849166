package app.mapping4

import app.query.PaymentMethodSortSpec
import lanriria.params.PaymentMethodsRequest

fun PaymentMethodSortSpec.toDomain(): PaymentMethodsRequest {
    return PaymentMethodsRequest(
        sortBy = sortBy,
    )
}
