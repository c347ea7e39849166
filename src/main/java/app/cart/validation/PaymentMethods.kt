/*
 * Matches payment methods from the sales API against the cart's client payment methods, and
 * classifies client methods as alternate, card or account credit. findSelectedMethod resolves a
 * selection by id through the cart. hasAlternatePayment and hasSupportedMethod build on it, and
 * their alternate checks differ: isAlternatePayment uses a prefix match, while hasSupportedMethod
 * requires an exact entry in the supported list.
 */
package app.cart.validation

import app.cart2.findPaymentMethodById
import com.lorrenor.dalrono.data.ClientPaymentMethod
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.SelectedPaymentMethods
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.utils.PaymentMethodUtils
import java.util.Locale

fun SelectedPaymentMethods?.findSelectedMethod(dalronoCart: DalronoCart): ClientPaymentMethod? =
    this?.id?.let { dalronoCart.findPaymentMethodById(it) }

/**
 * Returns null when the cart has no reference details, no client method list, or no match.
 */
fun DalronoCart.findMethodId(connectPaymentMethod: PaymentMethod): String? =
    referenceDetails?.clientPaymentMethods?.let {
        matchClientPaymentMethod(connectPaymentMethod, it)?.id
    }

fun matchClientPaymentMethod(
    connectPaymentMethod: PaymentMethod,
    clientPaymentMethods: MutableList<ClientPaymentMethod>
): ClientPaymentMethod? {
    // Order matters: a method is tested as alternate first, then as account, and only otherwise as
    // a card.
    return if (connectPaymentMethod.isAlternatePayment()) {
        clientPaymentMethods.find { it.method == connectPaymentMethod.type }
    } else if (connectPaymentMethod.isAccount()) {
        clientPaymentMethods.find { it.method == "Account" }
    } else {
        // Cards match on type, last four digits and expiration date
        clientPaymentMethods.find { clientPaymentMethod ->
            clientPaymentMethod.details?.run {
                // Expiry strings are parsed to integers, so "07" equals 7, and a non-numeric
                // string becomes null. A null lastFour never matches.
                cardType == connectPaymentMethod.cardType &&
                        lastFour != null &&
                        lastFour == connectPaymentMethod.cardLastFour &&
                        expirationMonth?.toIntOrNull() == connectPaymentMethod.expirationMonth &&
                        expirationYear?.toIntOrNull() == connectPaymentMethod.expirationYear
            } ?: false
        }
    }
}

fun DalronoCart.hasAlternatePayment(): Boolean =
    selectedPaymentMethods?.isEmpty()?.let { if (it) false else null } ?: run {
        selectedPaymentMethods.any { it.findSelectedMethod(this).isAlternatePayment() }
    }

fun ClientPaymentMethod?.isAlternatePayment() =
    this?.method?.lowercase()?.let { method ->
        PaymentMethodUtils.getAlternatePaymentMethods().any { it.startsWith(method, true) }
    } ?: false

fun ClientPaymentMethod?.isCreditOrExchangeCard() =
    when (this?.method) {
        "CreditCard",
        "ExchangeCard" -> true
        else -> false
    }

fun ClientPaymentMethod.getPaymentMethodKey() =
    when {
        // For example, lastFour "1234" and cardType "Visa" give "1234_visa". Locale.US keeps the
        // lowercasing the same whatever the device locale.
        isCreditOrExchangeCard() -> "${details?.lastFour}_${details?.cardType?.lowercase(Locale.US)}"
        isAlternatePayment() -> method ?: ""
        else -> ""
    }



fun ClientPaymentMethod?.isAccountCredit() = this?.method == "Account"

// True when the cart has an alternate payment and one of its selected methods is in the supported list
fun DalronoCart.hasSupportedMethod(): Boolean =
    hasAlternatePayment().takeIf { it }?.run {
        selectedPaymentMethods?.isEmpty()?.let { if (it) false else null } ?: run {
            selectedPaymentMethods.any { paymentMethod ->
                val method = paymentMethod.findSelectedMethod(this@hasSupportedMethod)?.method
                method != null && method in PaymentMethodUtils.getSupportedAlternateCartPaymentMethods()
            }
        }
    } ?: false
