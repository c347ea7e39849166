package com.weldaza.fma.feature.checkout.interfaces

import app.analytics.Analytics.ElementId
import app.analytics.Analytics.EventName
import com.lorrenor.dalrono.utils.DiscountType

/** The event sent when a discount of this type is added to the cart. A referral code is entered as a promo code. */
internal fun DiscountType.analyticsName(): String = when (this) {
    DiscountType.PROMO_CODE, DiscountType.REFERRAL_CODE -> EventName.addPromoCode
    DiscountType.GIFT_CARD -> EventName.giftCardApplied
    DiscountType.ACCOUNT_CREDIT -> EventName.accountCreditApplied
}

/** The event sent when a discount of this type is removed from the cart. */
internal fun DiscountType.analyticsAlias(): String = when (this) {
    DiscountType.PROMO_CODE, DiscountType.REFERRAL_CODE -> EventName.removePromoCode
    DiscountType.GIFT_CARD -> EventName.giftCardRemoved
    DiscountType.ACCOUNT_CREDIT -> EventName.accountCreditRemoved
}

/** The checkout element the discount's events belong to. */
internal fun DiscountType.analyticsCategory(): String = when (this) {
    DiscountType.PROMO_CODE, DiscountType.REFERRAL_CODE -> ElementId.promoEntry
    DiscountType.GIFT_CARD -> ElementId.giftCard
    DiscountType.ACCOUNT_CREDIT -> ElementId.accountCredit
}
