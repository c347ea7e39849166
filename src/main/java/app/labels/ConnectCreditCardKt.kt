/*
 * Converts a ConnectCreditCardPaymentAddRequest into either a ClientCreditCard or a
 * StoreCreditCardEntity, filling both with the same billing fields and formatting. Both paths
 * share resolveStateCode, so changing the state rule changes both outputs alike.
 */
package app.labels

import app.payments.SupportedCountries
import app.wallet.StoreCreditCardEntity
import com.weldaza.fma.model.ClientCreditCard
import com.galrelor.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest
import java.util.Locale

// Keeps the state code (or "00") for supported countries; any other country maps to "OU".
private fun resolveStateCode(countryCode: String?, stateCode: String?): String {
    val countryCodes = SupportedCountries.getCountryCodes()
    // Matching ignores case, so a code in lower or upper case counts the same; a null countryCode
    // equals no entry and therefore yields "OU".
    return if (countryCodes.any { it.equals(countryCode, ignoreCase = true) }) {
        stateCode ?: "00"
    } else {
        "OU"
    }
}

fun ConnectCreditCardPaymentAddRequest.toClientCreditCard(): ClientCreditCard =
    ClientCreditCard().apply {
        // Month 3 becomes "03", while the year is printed with no padding, so 2027 stays "2027";
        // Locale.US keeps the digits ASCII.
        expMonth = String.format(Locale.US, "%02d", expirationMonth)
        expYear = String.format(Locale.US, "%d", expirationYear)
        lastFour = cardNumber
        cardHolder = billingInfo?.name
        // Street lines join with a bare comma, so ["1 Main St", "Apt 2"] gives "1 Main St,Apt 2";
        // a missing address or street list leaves null.
        address = billingInfo?.address?.street?.joinToString(",")
        city = billingInfo?.address?.city
        state = resolveStateCode(billingInfo?.address?.countryCode, billingInfo?.address?.stateCode)
        postalCode = billingInfo?.address?.postalCode
    }

fun ConnectCreditCardPaymentAddRequest.toPaymentCard(): StoreCreditCardEntity {
    return StoreCreditCardEntity(
        cardHolderName = billingInfo?.name,
        cardNumber = cardNumber,
        billingAddress = billingInfo?.address?.street?.joinToString(","),
        billingState = resolveStateCode(billingInfo?.address?.countryCode, billingInfo?.address?.stateCode),
        billingCity = billingInfo?.address?.city,
        billingPostalCode = billingInfo?.address?.postalCode,
        expirationMonth = String.format(Locale.US, "%02d", expirationMonth),
        expirationYear = String.format(Locale.US, "%d", expirationYear)
    )
}
