package app.cart.state

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.ui.text.TextLinkStyles
import com.weldaza.yogasenses.R

/**
 * Represents the data required by the checkout view
 */
sealed class CheckoutViewData {

    /**
     * Determines the empty state for the header view data
     */
    fun HeaderViewData.isEmpty() = locationName.isNullOrEmpty() && staffName.isNullOrEmpty()
            && date.isNullOrEmpty() && time.isNullOrEmpty()

    /**
     * Represents the data required for purchased items such as booking parameters or pass information
     */
    data class HeaderViewData(
        val type: HeaderType,
        val date: String? = null,
        val time: String? = null,
        val duration: Int? = null,
        val locationName: String? = null,
        val staffName: String? = null,
    ) : CheckoutViewData() {
        // Sealed, so a when over a header type is exhaustive with just these two cases.
        sealed class HeaderType {
            object BlankHeaderType : HeaderType()
            /**
             * A plain class rather than a data class, so two instances with the same name are
             * never equal. HeaderViewData equality therefore holds only when both share the same
             * instance.
             */
            class NamedHeaderType(name: String) : HeaderType() {
                /**
                 * The setter is private, so code outside this class can only read the name given
                 * at construction.
                 */
                var name: String = name
                    private set
            }
        }
    }

    /**
     * The text defaults to R.string.buy but is nullable, so a caller can clear it.
     */
    data class CTAViewData(
        val ctaTextResource: Int? = R.string.buy,
        val ctaEnabled: Boolean = true,
    ) : CheckoutViewData()

    /**
     * Represents the data required to render the purchased items
     */
    data class ServicesViewData(
        val services: List<ServiceReferenceViewData> = emptyList(),
    ) : CheckoutViewData() {
        data class ServiceReferenceViewData(
            val name: String,
            val cartItemId: String,
            val pricingOptionName: String?,
            val pricingOptionCount: Int,
            val price: String,
            val description: String? = null,
            val isUsingPass: Boolean,
        )
    }

    /**
     * Represents the data that is related to the user and
     * their account for this checkout session
     */
    data class ProfileInformationViewData(
        val imageUri: Uri? = null,
        val userName: String? = null,
        val userInitials: String? = null,
        val isGuest: Boolean = false,
    ) : CheckoutViewData()

    /**
     * Represents the data required for rendering and link tap responses for the payment method
     */
    data class PaymentMethodViewData(
        val paymentMethodId: String? = null,
        @DrawableRes
        val paymentMethodIconResource: Int? = null,
        val paymentIdentifyingLabel: String? = null,
        val noPaymentMethodAvailable: Boolean = false,
        val showPaymentMethod: Boolean = true,
        val showPaymentDisclosure: Boolean = false,
    ) : CheckoutViewData()

    /**
     * Represents the data required to render a specific adjustment row
     */
    sealed class AdjustmentViewData : CheckoutViewData() {
        /**
         * Every subclass declares this as a constructor var. It can change after construction, and
         * it takes part in equals, hashCode and copy.
         */
        abstract val supported : Boolean
    }

    /**
     * All defaults describe an account-credit row with nothing applied: null id and amount, and
     * the flag set to true.
     */
    data class AccountCreditViewData(
        val accountCreditId: String? = null,
        val accountCreditAmount: String? = null,
        val noAccountCreditApplied: Boolean = true,
        override var supported: Boolean = true
    ) : AdjustmentViewData()

    /**
     * All defaults describe a gift-card row with nothing applied: null id and amount, and the flag
     * set to true.
     */
    data class GiftCardsViewData(
        val giftCardId: String? = null,
        val gcAmountToShow: String? = null,
        val noGiftCardApplied: Boolean = true,
        override var supported: Boolean = true
    ) : AdjustmentViewData()

    /**
     * All defaults describe a promo-code row with nothing applied: null id, label and amount, and
     * the flag set to true.
     */
    data class PromoCodeViewData(
        val promoCodeId: String? = null,
        val promoLabel: String? = null,
        val promoCodeAmount: String? = null,
        val noPromoCodeApplied: Boolean = true,
        override var supported: Boolean = true
    ) : AdjustmentViewData()

    /**
     * Represents the data required for the contracts
     */
    data class ContractViewData(
        val name: String? = null,
        val startDate: String? = null,
        val recurringAmount: String? = null,
        val recurringAmountAdditionalInfo: String? = null,
        val dateDeducted: String? = null,
        val duration: String? = null,
        val renews: String? = null,
        val forServiceCheckout: Boolean = false,
        val isSingleCharge: Boolean = false,
    ) : CheckoutViewData() {

        /**
         * Determines the empty state for this view data type
         */
        fun isEmpty() = name == null && startDate == null && recurringAmount == null
                && recurringAmountAdditionalInfo == null && dateDeducted == null
                && duration == null && renews == null
    }

    /**
     * Represents the data required to draw the correct pricing information
     * and service fees
     */
    data class TotalDueViewData(
        val todaysTotal: String? = null,
        val subTotal: String? = null,
        val discountTotal: String? = null,
        val taxTotal: String? = null,
        val accountTotal: String? = null,
        val giftCardTotal: String? = null,
        val taxIncluded: Boolean = false,
        val serviceFees: List<ServiceFeeData> = emptyList(),
    ) : CheckoutViewData() {
        /**
         * Label and amount are required. isTaxIncluded is set per fee, separately from
         * TotalDueViewData.taxIncluded.
         */
        data class ServiceFeeData(
            val serviceFeeLabel: String,
            val serviceFeeDescription: String? = null,
            val serviceFeeAmount: String,
            val isTaxIncluded: Boolean,
            val opensTransactionFeeDisclosure: Boolean = false,
        )
    }

    /**
     * A singleton, so it can be matched with an is-check or compared by equality.
     */
    object EmptyViewData : CheckoutViewData()

    /**
     * Represents the data required to draw
     * the correct disclaimer text and its styles
     */
    sealed class PaymentDisclaimerViewData : CheckoutViewData() {
        /**
         * Both fields default to null, so an instance can be built with no arguments.
         */
        data class PurchaseDisclaimer(
            val purchaseDisclaimer: Int? = null,
            val linkStyles: TextLinkStyles? = null,
        ) : PaymentDisclaimerViewData()

        /**
         * Both fields must be passed, even as null.
         */
        data class PaymentErrorPurchaseDisclaimer(
            val purchaseErrorMessage: Int?,
            val paymentMethodName: String?
        ) : PaymentDisclaimerViewData()

        /**
         * None of the three fields has a default, so each must be passed, even as null.
         */
        data class PollingPurchaseDisclaimer(
            val purchaseDisclaimerText: Int?,
            val pollingMinutes: Int?,
            val appName: Int?
        ) : PaymentDisclaimerViewData()
    }
}
