/*
 * Enumerates validation failure codes, grouped by name prefix into item, intro-offer, payment,
 * promo, referral, course, service, guest and contract problems. Each constant holds a PascalCase
 * key. The companion turns a received string back into a constant, falling back to UNKNOWN, in the
 * same way as CartStatus's lookup.
 */
package com.lorrenor.dalrono.data.enums

enum class ValidationErrorCode(val key: String) {
    /**
     * Item codes cover duplicates in the cart, either overall or for one guest, along with
     * quantity limits and items that cannot be purchased.
     */
    ITEM_ALREADY_IN_CART("ItemAlreadyInCart"),
    ITEM_ALREADY_IN_CART_FOR_GUEST("ItemAlreadyInCartForGuest"),
    /**
     * Intro-offer codes cover eligibility limited to new consumers, earlier purchases and quantity
     * caps.
     */
    INTRO_OFFER_NEW_CONSUMERS_ONLY("IntroOfferNewConsumersOnly"),
    INTRO_OFFER_ALREADY_PURCHASED("IntroOfferAlreadyPurchased"),
    INTRO_OFFER_QUANTITY_EXCEEDED("IntroOfferQuantityExceeded"),
    ITEM_QUANTITY_OVER_MAX("ItemQuantityOverMax"),
    INVALID_PER_SESSION_QUANTITY("InvalidPerSessionQuantity"),
    INVALID_ITEM_QUANTITY("InvalidItemQuantity"),
    ITEM_NOT_PURCHASABLE("ItemNotPurchasable"),
    /**
     * Payment codes cover cards, gift cards, processor support, split payments, duplicate payments
     * and store-on-file limits.
     */
    PAYMENT_CARD_EXPIRED("PaymentCardExpired"),
    PAYMENT_CARD_NOT_OWNED("PaymentCardNotOwned"),
    PAYMENT_CARD_TYPE_NOT_ACCEPTED("PaymentCardTypeNotAccepted"),
    PAYMENT_CARD_PROCESSING_NOT_ENABLED("PaymentCardProcessingNotEnabled"),
    PAYMENT_GIFT_CARD_NO_BALANCE("PaymentGiftCardNoBalance"),
    PAYMENT_GIFT_CARD_NOT_ACTIVE("PaymentGiftCardNotActive"),
    PAYMENT_PROCESSOR_NOT_SUPPORTED("PaymentProcessorNotSupported"),
    PAYMENT_SPLIT_NOT_ALLOWED("PaymentSplitNotAllowed"),
    PAYMENT_ALREADY_IN_CART("PaymentAlreadyInCart"),
    PAYMENT_NOT_USABLE("PaymentNotUsable"),
    PAYMENT_STORE_ON_FILE_CREDIT_CARD_ONLY("PaymentStoreOnFileCreditCardOnly"),
    PAYMENT_STORE_ON_FILE_MULTIPLE_NOT_ALLOWED("PaymentStoreOnFileMultipleNotAllowed"),
    /**
     * Promo codes cover lookup, active window, usage caps, day-of-week and autopay limits, and
     * repeated or multiple application.
     */
    PROMO_NOT_FOUND("PromoNotFound"),
    PROMO_NOT_YET_ACTIVE("PromoNotYetActive"),
    PROMO_EXPIRED("PromoExpired"),
    PROMO_MAX_USES_REACHED("PromoMaxUsesReached"),
    PROMO_DAYS_FROM_CLOSE_EXCEEDED("PromoDaysFromCloseExceeded"),
    PROMO_NOT_USABLE_CONSUMER_MODE("PromoNotUsableConsumerMode"),
    PROMO_INVALID_DAY_OF_WEEK("PromoInvalidDayOfWeek"),
    PROMO_EXCEEDS_AUTOPAY_LIMIT("PromoExceedsAutopayLimit"),
    PROMO_ALREADY_APPLIED("PromoAlreadyApplied"),
    PROMO_NOT_HONORABLE("PromoNotHonorable"),
    PROMO_MULTIPLE_NOT_ALLOWED("PromoMultipleNotAllowed"),
    /**
     * Referral codes cover a second referral and a rejected referral code.
     */
    REFERRAL_MULTIPLE_NOT_ALLOWED("ReferralMultipleNotAllowed"),
    REFERRAL_CODE_REJECTED("ReferralCodeRejected"),
    /**
     * Course codes cover unopened or non-enrollable courses and instances that are outside the
     * course, in the past or unavailable.
     */
    NON_OPENED_COURSE("NonOpenedCourse"),
    COURSE_NOT_ENROLLABLE("CourseNotEnrollable"),
    INSTANCE_NOT_IN_COURSE("InstanceNotInCourse"),
    INSTANCE_IN_THE_PAST("InstanceInThePast"),
    COURSE_INSTANCE_NOT_AVAILABLE("CourseInstanceNotAvailable"),
    /**
     * Service codes cover pass or waitlist requirements, capacity, the booking window and online
     * bookability.
     */
    SERVICE_PASS_REQUIRED("ServicePassRequired"),
    SERVICE_WAITLIST_REQUIRED("ServiceWaitlistRequired"),
    SERVICE_CAPACITY_REACHED("ServiceCapacityReached"),
    SERVICE_ONLINE_CAPACITY_REACHED("ServiceOnlineCapacityReached"),
    SERVICE_OUTSIDE_BOOKING_WINDOW("ServiceOutsideBookingWindow"),
    SERVICE_NOT_BOOKABLE_ONLINE("ServiceNotBookableOnline"),
    SERVICE_NOT_BOOKABLE("ServiceNotBookable"),
    /**
     * Guest codes cover existing bookings or waitlist entries, time conflicts, prerequisites,
     * membership, suspension and missing profiles.
     */
    GUEST_ALREADY_BOOKED("GuestAlreadyBooked"),
    GUEST_TIME_CONFLICT("GuestTimeConflict"),
    GUEST_ALREADY_WAITLISTED("GuestAlreadyWaitlisted"),
    GUEST_PREREQUISITES_NOT_MET("GuestPrerequisitesNotMet"),
    GUEST_LATE_CANCELED("GuestLateCanceled"),
    GUEST_MEMBERSHIP_REQUIRED("GuestMembershipRequired"),
    GUEST_SUSPENDED_FROM_BOOKING("GuestSuspendedFromBooking"),
    GUEST_CLASS_INSTANCE_ONLY("GuestClassInstanceOnly"),
    GUEST_WAITLIST_NOT_ALLOWED("GuestWaitlistNotAllowed"),
    GUEST_PROFILE_NOT_FOUND("GuestProfileNotFound"),
    /**
     * Contract codes cover start-date validity, terms acceptance and the contract's payment
     * method.
     */
    INVALID_CONTRACT_START_DATE("InvalidContractStartDate"),
    CONTRACT_START_DATE_IN_THE_PAST("ContractStartDateInThePast"),
    CONTRACT_TERMS_NOT_ACCEPTED("ContractTermsNotAccepted"),
    CONTRACT_PAYMENT_METHOD_INVALID("ContractPaymentMethodInvalid"),
    /**
     * This is the fallback returned by fromKey, but its own key "Unknown" also resolves to it
     * directly.
     */
    UNKNOWN("Unknown");

    companion object {
        /**
         * Map from key to constant, built once when the companion is initialized. The keys are
         * distinct, so no entry is overwritten.
         */
        private val keyMap: Map<String, ValidationErrorCode> = ValidationErrorCode.values().associateBy(ValidationErrorCode::key)

        // Unrecognized keys map to UNKNOWN
        fun fromKey(retrievedString: String?): ValidationErrorCode {
            // Matching is exact and case-sensitive: "PromoExpired" gives PROMO_EXPIRED, while
            // "promoExpired" or null gives UNKNOWN. As a result, callers cannot tell an
            // unrecognized code from a genuine "Unknown".
            return keyMap[retrievedString] ?: UNKNOWN
        }
    }
}
