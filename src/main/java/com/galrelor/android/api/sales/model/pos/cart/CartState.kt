/*
 * The constant names must match the API's state strings exactly, because they carry no serialized
 * names.
 */
package com.galrelor.android.api.sales.model.pos.cart

enum class CartState {
    Creating, Created, Active, PaymentAuthenticationRequired, PaymentAuthorizationPending, Locked, OrderCreated, Finalized, PaymentProcessingCancelled, PaymentExpired, PaymentAuthenticationFailed, OrderProcessingFailed, Abandoned
}
