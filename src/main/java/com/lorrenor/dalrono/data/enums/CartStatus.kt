/*
 * Enumerates cart lifecycle states keyed by PascalCase strings. A companion lookup parses incoming
 * strings back to constants, with UNKNOWN as the catch-all for anything it does not recognize.
 */
package com.lorrenor.dalrono.data.enums

enum class CartStatus(val key: String) {
    ACTIVE("Active"),
    EXPIRED("Expired"),
    ABANDONED("Abandoned"),
    PROCESSING_PURCHASES("ProcessingPurchases"),
    PROCESSING_BOOKINGS("ProcessingBookings"),
    BOOKING_FAILED("BookingFailed"),
    BOOKINGS_COMPLETE("BookingsComplete"),
    AUTHORIZATION_CHALLENGED("AuthorizationChallenged"),
    PROCESSING_COMPLETE("ProcessingComplete"),
    PURCHASE_FAILED("PurchaseFailed"),
    PURCHASE_FINALIZED("PurchaseFinalized"),
    PAYMENT_AUTHORIZATION_PENDING("PaymentAuthorizationPending"),
    CHECKOUT_PROCESSING_CANCELLED("CheckoutProcessingCancelled"),
    PAYMENT_AUTHORIZATION_EXPIRED("PaymentAuthorizationExpired"),
    UNKNOWN("Unknown");

    companion object {
        /**
         * Built once, from every constant's key. The keys are all distinct, so associateBy
         * overwrites no entry.
         */
        private val keyMap: Map<String, CartStatus> = CartStatus.values().associateBy(CartStatus::key)

        // Unrecognized keys map to UNKNOWN
        fun fromKey(retrievedString: String?): CartStatus {
            // Matching is exact and case-sensitive: fromKey("Active") gives ACTIVE, while "active"
            // or null gives UNKNOWN, as does "Unknown" itself.
            return keyMap[retrievedString] ?: UNKNOWN
        }
    }
}
