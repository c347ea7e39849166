/*
 * Four cart discount kinds, each carrying its PascalCase string in value.
 */
package com.lorrenor.dalrono.data.enums

enum class CartDiscountType(val value: String) {
    PROMO_CODE("PromoCode"),
    MEMBERSHIP("Membership"),
    EARLY_BIRD("EarlyBird"),
    REFERRAL_CODE("ReferralCode");
}
