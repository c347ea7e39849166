/*
 * Turns each cart ValidationErrorCode into the string resource id of its message, through an
 * extension property whose getter is one exhaustive when expression. With no else branch, adding a
 * code to the enum stops compilation here until it gets a branch, and no code can fall through to
 * a default. The id is recomputed on each access and is only an Int; turning it into text is left
 * to the caller.
 */
package app.cart.validation

import androidx.annotation.StringRes
import com.weldaza.yogasenses.R
import com.lorrenor.dalrono.data.enums.ValidationErrorCode

/**
 * The annotation goes on the getter because an extension property has no backing field; it lets
 * Android lint check that callers use the value as a string resource id.
 */
@get:StringRes
val ValidationErrorCode.errorMessageRes: Int
    get() = when (this) {
        // Every other resource name is dalrono_cart_validation_ followed by the code in lower
        // case, e.g. PROMO_EXPIRED maps to dalrono_cart_validation_promo_expired.
        ValidationErrorCode.ITEM_ALREADY_IN_CART -> R.string.dalrono_cart_validation_item_already_in_cart
        // The guest variant gets its own resource, separate from ITEM_ALREADY_IN_CART above, so
        // the two cases can carry different wording.
        ValidationErrorCode.ITEM_ALREADY_IN_CART_FOR_GUEST -> R.string.dalrono_cart_validation_item_already_in_cart_for_guest
        // The three INTRO_OFFER_ codes each have their own resource, so each intro offer rejection
        // can be worded separately.
        ValidationErrorCode.INTRO_OFFER_NEW_CONSUMERS_ONLY -> R.string.dalrono_cart_validation_intro_offer_new_consumers_only
        ValidationErrorCode.INTRO_OFFER_ALREADY_PURCHASED -> R.string.dalrono_cart_validation_intro_offer_already_purchased
        ValidationErrorCode.INTRO_OFFER_QUANTITY_EXCEEDED -> R.string.dalrono_cart_validation_intro_offer_quantity_exceeded
        ValidationErrorCode.ITEM_QUANTITY_OVER_MAX -> R.string.dalrono_cart_validation_item_quantity_over_max
        ValidationErrorCode.INVALID_PER_SESSION_QUANTITY -> R.string.dalrono_cart_validation_invalid_per_session_quantity
        ValidationErrorCode.INVALID_ITEM_QUANTITY -> R.string.dalrono_cart_validation_invalid_item_quantity
        ValidationErrorCode.ITEM_NOT_PURCHASABLE -> R.string.dalrono_cart_validation_item_not_purchasable
        // The payment codes that follow, through PAYMENT_STORE_ON_FILE_MULTIPLE_NOT_ALLOWED, each
        // have a resource of their own; none reuses another code's resource.
        ValidationErrorCode.PAYMENT_CARD_EXPIRED -> R.string.dalrono_cart_validation_payment_card_expired
        ValidationErrorCode.PAYMENT_CARD_NOT_OWNED -> R.string.dalrono_cart_validation_payment_card_not_owned
        ValidationErrorCode.PAYMENT_CARD_TYPE_NOT_ACCEPTED -> R.string.dalrono_cart_validation_payment_card_type_not_accepted
        ValidationErrorCode.PAYMENT_CARD_PROCESSING_NOT_ENABLED -> R.string.dalrono_cart_validation_payment_card_processing_not_enabled
        ValidationErrorCode.PAYMENT_GIFT_CARD_NO_BALANCE -> R.string.dalrono_cart_validation_payment_gift_card_no_balance
        ValidationErrorCode.PAYMENT_GIFT_CARD_NOT_ACTIVE -> R.string.dalrono_cart_validation_payment_gift_card_not_active
        ValidationErrorCode.PAYMENT_PROCESSOR_NOT_SUPPORTED -> R.string.dalrono_cart_validation_payment_processor_not_supported
        ValidationErrorCode.PAYMENT_SPLIT_NOT_ALLOWED -> R.string.dalrono_cart_validation_payment_split_not_allowed
        ValidationErrorCode.PAYMENT_ALREADY_IN_CART -> R.string.dalrono_cart_validation_payment_already_in_cart
        ValidationErrorCode.PAYMENT_NOT_USABLE -> R.string.dalrono_cart_validation_payment_not_usable
        ValidationErrorCode.PAYMENT_STORE_ON_FILE_CREDIT_CARD_ONLY -> R.string.dalrono_cart_validation_payment_store_on_file_credit_card_only
        ValidationErrorCode.PAYMENT_STORE_ON_FILE_MULTIPLE_NOT_ALLOWED -> R.string.dalrono_cart_validation_payment_store_on_file_multiple_not_allowed
        // The promo codes from here through PROMO_MULTIPLE_NOT_ALLOWED each map to a distinct
        // resource, so rewording one promo message leaves the others unchanged.
        ValidationErrorCode.PROMO_NOT_FOUND -> R.string.dalrono_cart_validation_promo_not_found
        ValidationErrorCode.PROMO_NOT_YET_ACTIVE -> R.string.dalrono_cart_validation_promo_not_yet_active
        ValidationErrorCode.PROMO_EXPIRED -> R.string.dalrono_cart_validation_promo_expired
        ValidationErrorCode.PROMO_MAX_USES_REACHED -> R.string.dalrono_cart_validation_promo_max_uses_reached
        ValidationErrorCode.PROMO_DAYS_FROM_CLOSE_EXCEEDED -> R.string.dalrono_cart_validation_promo_days_from_close_exceeded
        ValidationErrorCode.PROMO_NOT_USABLE_CONSUMER_MODE -> R.string.dalrono_cart_validation_promo_not_usable_consumer_mode
        ValidationErrorCode.PROMO_INVALID_DAY_OF_WEEK -> R.string.dalrono_cart_validation_promo_invalid_day_of_week
        ValidationErrorCode.PROMO_EXCEEDS_AUTOPAY_LIMIT -> R.string.dalrono_cart_validation_promo_exceeds_autopay_limit
        ValidationErrorCode.PROMO_ALREADY_APPLIED -> R.string.dalrono_cart_validation_promo_already_applied
        ValidationErrorCode.PROMO_NOT_HONORABLE -> R.string.dalrono_cart_validation_promo_not_honorable
        ValidationErrorCode.PROMO_MULTIPLE_NOT_ALLOWED -> R.string.dalrono_cart_validation_promo_multiple_not_allowed
        // REFERRAL_MULTIPLE_NOT_ALLOWED stays in the dalrono_cart_validation_ set, unlike
        // REFERRAL_CODE_REJECTED just below, so the two referral messages come from different
        // string groups.
        ValidationErrorCode.REFERRAL_MULTIPLE_NOT_ALLOWED -> R.string.dalrono_cart_validation_referral_multiple_not_allowed
        // This is the one branch whose string is outside the dalrono_cart_validation_ set; it
        // shares the shopping cart's promo-not-found text, so editing that string changes this
        // message too.
        ValidationErrorCode.REFERRAL_CODE_REJECTED -> R.string.shoppingcart_promo_code_not_found
        // Course and instance codes come next, then service codes from SERVICE_PASS_REQUIRED and
        // guest codes from GUEST_ALREADY_BOOKED; every one of them maps one-to-one to its own
        // resource.
        ValidationErrorCode.NON_OPENED_COURSE -> R.string.dalrono_cart_validation_non_opened_course
        ValidationErrorCode.COURSE_NOT_ENROLLABLE -> R.string.dalrono_cart_validation_course_not_enrollable
        ValidationErrorCode.INSTANCE_NOT_IN_COURSE -> R.string.dalrono_cart_validation_instance_not_in_course
        ValidationErrorCode.INSTANCE_IN_THE_PAST -> R.string.dalrono_cart_validation_instance_in_the_past
        ValidationErrorCode.COURSE_INSTANCE_NOT_AVAILABLE -> R.string.dalrono_cart_validation_course_instance_not_available
        ValidationErrorCode.SERVICE_PASS_REQUIRED -> R.string.dalrono_cart_validation_service_pass_required
        ValidationErrorCode.SERVICE_WAITLIST_REQUIRED -> R.string.dalrono_cart_validation_service_waitlist_required
        ValidationErrorCode.SERVICE_CAPACITY_REACHED -> R.string.dalrono_cart_validation_service_capacity_reached
        ValidationErrorCode.SERVICE_ONLINE_CAPACITY_REACHED -> R.string.dalrono_cart_validation_service_online_capacity_reached
        ValidationErrorCode.SERVICE_OUTSIDE_BOOKING_WINDOW -> R.string.dalrono_cart_validation_service_outside_booking_window
        ValidationErrorCode.SERVICE_NOT_BOOKABLE_ONLINE -> R.string.dalrono_cart_validation_service_not_bookable_online
        ValidationErrorCode.SERVICE_NOT_BOOKABLE -> R.string.dalrono_cart_validation_service_not_bookable
        ValidationErrorCode.GUEST_ALREADY_BOOKED -> R.string.dalrono_cart_validation_guest_already_booked
        ValidationErrorCode.GUEST_TIME_CONFLICT -> R.string.dalrono_cart_validation_guest_time_conflict
        ValidationErrorCode.GUEST_ALREADY_WAITLISTED -> R.string.dalrono_cart_validation_guest_already_waitlisted
        ValidationErrorCode.GUEST_PREREQUISITES_NOT_MET -> R.string.dalrono_cart_validation_guest_prerequisites_not_met
        ValidationErrorCode.GUEST_LATE_CANCELED -> R.string.dalrono_cart_validation_guest_late_canceled
        ValidationErrorCode.GUEST_MEMBERSHIP_REQUIRED -> R.string.dalrono_cart_validation_guest_membership_required
        ValidationErrorCode.GUEST_SUSPENDED_FROM_BOOKING -> R.string.dalrono_cart_validation_guest_suspended_from_booking
        ValidationErrorCode.GUEST_CLASS_INSTANCE_ONLY -> R.string.dalrono_cart_validation_guest_class_instance_only
        ValidationErrorCode.GUEST_WAITLIST_NOT_ALLOWED -> R.string.dalrono_cart_validation_guest_waitlist_not_allowed
        ValidationErrorCode.GUEST_PROFILE_NOT_FOUND -> R.string.dalrono_cart_validation_guest_profile_not_found
        // These two start-date codes are not in CONTRACT_ERROR_CODES, so allItemsHaveErrors still
        // counts them as item errors when their target is an item.
        ValidationErrorCode.INVALID_CONTRACT_START_DATE -> R.string.dalrono_cart_validation_invalid_contract_start_date
        ValidationErrorCode.CONTRACT_START_DATE_IN_THE_PAST -> R.string.dalrono_cart_validation_contract_start_date_in_the_past
        // These two codes are the ones allItemsHaveErrors leaves out of item errors, yet each
        // still has a message here, so a caller can show them without them marking an item as
        // failed.
        ValidationErrorCode.CONTRACT_TERMS_NOT_ACCEPTED -> R.string.dalrono_cart_validation_contract_terms_not_accepted
        ValidationErrorCode.CONTRACT_PAYMENT_METHOD_INVALID -> R.string.dalrono_cart_validation_contract_payment_method_invalid
        // UNKNOWN is an ordinary entry with its own message, so the getter returns a resource id
        // for every enum value and never throws.
        ValidationErrorCode.UNKNOWN -> R.string.dalrono_cart_validation_unknown
    }
