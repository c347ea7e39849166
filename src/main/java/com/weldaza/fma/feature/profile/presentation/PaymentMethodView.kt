/*
 * Display-ready fields for one payment card: preformatted strings plus expiry and subscriber-card
 * flags.
 */
package com.weldaza.fma.feature.profile.presentation

data class PaymentMethodView(
    val cardImageResource: Int,
    val cardDescription: String,
    val cardLastFour: String,
    val giftCardBalance: String,
    val cardSecondaryInfo: String,
    val cardExpirationInfo: String,
    val isExpired: Boolean,
    val isSubscriberCC: Boolean
)
