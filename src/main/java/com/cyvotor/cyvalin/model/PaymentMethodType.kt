/*
 * The two payment method kinds the model distinguishes: PROMPT_PAY and QRIS.
 */
package com.cyvotor.cyvalin.model

enum class PaymentMethodType {
    PROMPT_PAY,
    QRIS
}
