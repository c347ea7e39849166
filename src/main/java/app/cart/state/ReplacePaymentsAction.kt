/*
 * Describes replacing a cart's payments: the Connect variant, keyed by site and user id, maps each
 * PaymentMethod to a BigDecimal amount, while DalroNo lists methods to add.
 */
package app.cart.state

import com.weldaza.fma.feature.checkout.data.CartAction
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import java.math.BigDecimal

sealed interface ReplacePaymentsAction {
    data class ConnectReplacePayments(
        val siteId: Int,
        val userId: String?,
        val paymentMethodsConsumption: Map<PaymentMethod, BigDecimal>,
    ) : ReplacePaymentsAction

    data class DalroNoReplacePayments(
        val paymentsToAdd: List<PaymentMethod>,
        val cartAction: CartAction? = null,
    ) : ReplacePaymentsAction
}
