/*
 * Lists the kinds of discount, each paired with its string key.
 */
package com.lorrenor.dalrono.utils

enum class DiscountType(val key: String) {
    PROMO_CODE("PromoCode"),
    REFERRAL_CODE("ReferralCode"),
    GIFT_CARD("GiftCard"),
    ACCOUNT_CREDIT("AccountCredit")
}
