package app.wallet2

import app.wallet.StoreCreditCardEntity
import creditcardrequest.StoreStudioCreditCardRequest

// Payment Info
fun StoreCreditCardEntity.toPaymentInfo(): StoreStudioCreditCardRequest =
    StoreStudioCreditCardRequest(
        billingAddress = billingAddress,
        billingCity = billingCity,
        billingState = billingState,
        billingPostalCode = billingPostalCode,
        cardHolderName = billingHolder,
        cardNumber = billingNumber,
        expirationMonth = expirationMonth,
        expirationYear = expirationYear
    )
