/*
 * Holds everything the checkout screen renders as one immutable snapshot: one view-data object per
 * section plus a loading flag. Every property has a default, so a bare constructor call gives a
 * blank screen in the loading state. Callers can then fill sections in with copy as data arrives.
 * The companion builds fixed, filled-in states: a complete sample and two variants derived from it
 * with copy that replace the payment-related sections.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.ui.text.AnnotatedString
import app.cart.state.CheckoutViewData
import com.weldaza.yogasenses.R

/**
 * By default the header uses the blank header type with empty strings, services is an empty list,
 * the disclaimer is a purchase disclaimer and loading is true. As a data class, two states with
 * equal sections compare equal, and copy changes only the named sections.
 */
data class CheckoutScreenState(
    val header: CheckoutViewData.HeaderViewData = CheckoutViewData.HeaderViewData(
        CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType,
        "",
        "",
        null,
        ""
    ),
    val paymentMethod: CheckoutViewData.PaymentMethodViewData = CheckoutViewData.PaymentMethodViewData(),
    val accountCredit: CheckoutViewData.AccountCreditViewData = CheckoutViewData.AccountCreditViewData(),
    val giftCard: CheckoutViewData.GiftCardsViewData = CheckoutViewData.GiftCardsViewData(),
    val promoCode: CheckoutViewData.PromoCodeViewData = CheckoutViewData.PromoCodeViewData(),
    val orderTotal: CheckoutViewData.TotalDueViewData = CheckoutViewData.TotalDueViewData(),
    val cta: CheckoutViewData.CTAViewData = CheckoutViewData.CTAViewData(),
    val contract: CheckoutViewData.ContractViewData = CheckoutViewData.ContractViewData(),
    val services: CheckoutViewData.ServicesViewData = CheckoutViewData.ServicesViewData(emptyList()),
    val profileInfo: CheckoutViewData.ProfileInformationViewData = CheckoutViewData.ProfileInformationViewData(),
    val purchaseMessageViewData: CheckoutViewData.PaymentDisclaimerViewData =
        CheckoutViewData.PaymentDisclaimerViewData.PurchaseDisclaimer(),
    val loading: Boolean = true
) {
    /**
     * These values are built once when the companion is initialised and are then shared. The apply
     * blocks below mutate each section object after construction, so the same instances are reused
     * wherever these states are read.
     */
    companion object {
        /**
         * A fully populated state with loading false. Credit, gift card and promo get supported =
         * true through apply after construction rather than through the constructor arguments, so
         * anything rebuilt from their constructors alone will not carry that flag.
         */
        val sampleState: CheckoutScreenState = CheckoutScreenState(
            header = CheckoutViewData.HeaderViewData(
                type = CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType,
                date = "Mon Sep 30",
                time = "6:00 AM - 6:10 AM PDT",
                locationName = "Baseball Academy - TB Demo",
                staffName = "Alex Sample"
            ),
            paymentMethod = CheckoutViewData.PaymentMethodViewData(
                paymentMethodId = "Visa",
                paymentMethodIconResource = R.drawable.cc_visa_sm,
                paymentIdentifyingLabel = "1111",
            ),
            accountCredit = CheckoutViewData.AccountCreditViewData(
                accountCreditId = "$10 credit",
                accountCreditAmount = "($10.00)",
                noAccountCreditApplied = false,
            ).apply { supported = true },
            giftCard = CheckoutViewData.GiftCardsViewData(
                giftCardId = "123",
                gcAmountToShow = "$100.00",
                noGiftCardApplied = false,
            ).apply { supported = true },
            promoCode = CheckoutViewData.PromoCodeViewData(
                promoCodeId = "123",
                promoLabel = "TestingPromo",
                promoCodeAmount = "$10.00",
                noPromoCodeApplied = false,
            ).apply { supported = true },
            cta = CheckoutViewData.CTAViewData(),
            orderTotal = CheckoutViewData.TotalDueViewData(
                taxTotal = "16.40",
                subTotal = "$120.00",
                discountTotal = "$5.00",
                todaysTotal = "$1.40",
                giftCardTotal = "0.00",
                accountTotal = "$100.00",
            ),
            contract = CheckoutViewData.ContractViewData(
                name = "12 Month Contract",
                startDate = "11/16/2026",
                recurringAmount = "$100.00",
                recurringAmountAdditionalInfo = "Not including tax",
                dateDeducted = "1st of every month",
                duration = "12 months",
                renews = "01/16/2027",
            ),
            services = CheckoutViewData.ServicesViewData(
                services = listOf(
                    CheckoutViewData.ServicesViewData.ServiceReferenceViewData(
                        name = "Early Bird Test",
                        cartItemId = "",
                        pricingOptionName = "Test PO",
                        pricingOptionCount = 1,
                        price = "$20.00",
                        isUsingPass = false
                    )
                )
            ),
            profileInfo = CheckoutViewData.ProfileInformationViewData(null, "John Doe"),
            loading = false
        )

        /**
         * Starts from sampleState, so header, services, contract, profile and loading = false
         * carry over. Payment, credit, gift card, promo and totals are replaced: the payment
         * method is flagged with noPaymentMethodAvailable = true, and the totals keep only tax,
         * subtotal and today's total, with no discount, gift-card or account figures.
         */
        val emptyState = sampleState.copy(
            paymentMethod = CheckoutViewData.PaymentMethodViewData(
                noPaymentMethodAvailable = true
            ),
            accountCredit = CheckoutViewData.AccountCreditViewData(),
            giftCard = CheckoutViewData.GiftCardsViewData(),
            promoCode = CheckoutViewData.PromoCodeViewData(),
            orderTotal = CheckoutViewData.TotalDueViewData(
                taxTotal = "16.40",
                subTotal = "$15.00",
                todaysTotal = "$1.40",
            )
        )

        /**
         * Differs from emptyState in two ways: it hides the payment row with showPaymentMethod =
         * false instead of marking it unavailable, and it resets the totals to their constructor
         * defaults.
         */
        val noPaymentState = sampleState.copy(
            paymentMethod = CheckoutViewData.PaymentMethodViewData(
                showPaymentMethod = false
            ),
            accountCredit = CheckoutViewData.AccountCreditViewData(),
            giftCard = CheckoutViewData.GiftCardsViewData(),
            promoCode = CheckoutViewData.PromoCodeViewData(),
            orderTotal = CheckoutViewData.TotalDueViewData()
        )

        /**
         * An enabled, non-error call-to-action state with fine print and the buy label. Being
         * private in the companion, it is visible only inside CheckoutScreenState.
         */
        private val previewCtaState = CtaState(
            finePrint = AnnotatedString("Your card will be charged when you tap Buy"),
            isError = false,
            buttonLabel = R.string.buy,
            ctaEnabled = true
        )
    }
}
