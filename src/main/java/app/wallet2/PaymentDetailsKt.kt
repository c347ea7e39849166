package app.wallet2

import app.wallet.StoreCreditCardEntity
import creditcardrequest.StoreStudioCreditCardRequestModel as StoreStudioCreditCardRequest

// Payment Info
fun StoreCreditCardEntity.toPaymentInfo(): StoreStudioCreditCardRequest =
    StoreStudioCreditCardRequest(
        billingStreetAddress = billingAddress,
        billingCity = billingCity,
        billingState = billingState,
        billingPostalCode = billingPostalCode,
        billingName = cardHolderName,
        accountNumber = cardNumber,
        expirationMonth = expirationMonth,
        expirationYear = expirationYear
    )
