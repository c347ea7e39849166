package com.weldaza.fma.views.checkout

import androidx.compose.ui.text.AnnotatedString
import app.cart.state.CheckoutViewData
import com.weldaza.yogasenses.R

/**
 * Every field has a default, so CheckoutScreenState() is a loading placeholder with a blank header
 * and loading set to true.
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
    val purchaseMessageViewData: CheckoutViewData.PurchaseDisclaimer =
        CheckoutViewData.PurchaseDisclaimer.Standard(),
    val loading: Boolean = true
) {
    companion object {
        /**
         * Fixed sample data. The amounts are plain strings, and nothing here checks that they add
         * up, such as the $120.00 subtotal against the $1.40 purchase price.
         */
        val sampleState: CheckoutScreenState = CheckoutScreenState(
            header = CheckoutViewData.HeaderViewData(
                headerType = CheckoutViewData.HeaderViewData.HeaderType.BlankHeaderType,
                date = "Mon Sep 30",
                time = "6:00 AM - 6:10 AM PDT",
                classType = "Baseball Academy - TB Demo",
                instructor = "Alex Sample"
            ),
            paymentMethod = CheckoutViewData.PaymentMethodViewData(
                ccType = "Visa",
                ccTypeImageRes = R.drawable.cc_visa_sm,
                last4 = "1111",
            ),
            accountCredit = CheckoutViewData.AccountCreditViewData(
                moneyAvailable = "$10 credit",
                moneyUsed = "($10.00)",
                notAllowed = false,
            ).apply { setSupported(true) },
            giftCard = CheckoutViewData.GiftCardsViewData(
                giftCardsApplied = "123",
                giftCardAmountUsed = "$100.00",
                notAllowed = false,
            ).apply { setSupported(true) },
            promoCode = CheckoutViewData.PromoCodeViewData(
                promo = "123",
                promoCode = "TestingPromo",
                promoPrice = "$10.00",
                notAllowed = false,
            ).apply { setSupported(true) },
            cta = CheckoutViewData.CTAViewData(),
            orderTotal = CheckoutViewData.TotalDueViewData(
                tax = "16.40",
                subtotal = "$120.00",
                membershipDiscount = "$5.00",
                purchasePrice = "$1.40",
                giftCardsApplied = "0.00",
                accountCreditApplied = "$100.00",
            ),
            contract = CheckoutViewData.ContractViewData(
                contractName = "12 Month Contract",
                contractEnd = "11/16/2026",
                contractTotal = "$100.00",
                taxMessage = "Not including tax",
                initialDueDate = "1st of every month",
                dateToChargeRemaining = "12 months",
                initialChargeDate = "01/16/2027",
                initialDueDateVisible = true,
            ),
            services = CheckoutViewData.ServicesViewData(
                services = listOf(
                    CheckoutViewData.ServicesViewData.ServiceReferenceViewData(
                        category = "Early Bird Test",
                        categoryId = "",
                        productName = "Test PO",
                        productId = 1,
                        originalPrice = "$20.00",
                        showPO = false
                    )
                )
            ),
            profileInfo = CheckoutViewData.ProfileInformationViewData(null, "John Doe"),
            loading = false
        )

        /**
         * copy keeps header, cta, contract, services, profileInfo, purchaseMessageViewData and
         * loading = false from sampleState. The credit, gift card and promo sections are fresh
         * defaults, so the setSupported(true) calls from sampleState do not carry over.
         */
        val emptyState = sampleState.copy(
            paymentMethod = CheckoutViewData.PaymentMethodViewData(
                addingPaymentMethodAllowed = true
            ),
            accountCredit = CheckoutViewData.AccountCreditViewData(),
            giftCard = CheckoutViewData.GiftCardsViewData(),
            promoCode = CheckoutViewData.PromoCodeViewData(),
            orderTotal = CheckoutViewData.TotalDueViewData(
                tax = "16.40",
                subtotal = "$15.00",
                purchasePrice = "$1.40",
            )
        )

        /**
         * Built like emptyState, except saved payment methods are not requested and the order
         * total is left fully at its defaults.
         */
        val noPaymentState = sampleState.copy(
            paymentMethod = CheckoutViewData.PaymentMethodViewData(
                savedPaymentMethodsRequest = false
            ),
            accountCredit = CheckoutViewData.AccountCreditViewData(),
            giftCard = CheckoutViewData.GiftCardsViewData(),
            promoCode = CheckoutViewData.PromoCodeViewData(),
            orderTotal = CheckoutViewData.TotalDueViewData()
        )

        /**
         * Private, so only code inside CheckoutScreenState can read it. It pairs the buy label
         * with an enabled, non-error button.
         */
        private val previewCtaState = CtaState(
            finePrint = AnnotatedString("Your card will be charged when you tap Buy"),
            isError = false,
            buttonLabel = R.string.buy,
            ctaEnabled = true
        )
    }
}
