/*
 * Models payment requests as a sealed hierarchy, so a `when` over them can cover every case.
 * Connect variants identify the customer by site id and user id and carry a full PaymentMethod.
 * DalroNo variants carry a payment-method standard id, a converted method or gift card input, with
 * an optional cart action or redirect URL. The companion factory picks between the two standard-id
 * variants.
 */
package app.cart.state

import com.weldaza.fma.feature.checkout.data.CartAction
import com.galrelor.android.api.sales.model.payments.PaymentMethod

sealed class PaymentAction {
    data class DalroNoPaymentMethod(
        val standardIdPaymentMethod: String,
        val cartAction: CartAction? = null,
    ) : PaymentAction()

    data class DalroNoPaymentMethodWithRedirect(
        val standardIdPaymentMethod: String,
        val paymentRedirectURL: String,
    ) : PaymentAction()

    data class ConnectPaymentMethod(
        val siteId: Int,
        val userId: String?,
        val paymentMethod: PaymentMethod,
    ) : PaymentAction()

    data class DalroNoConvertedPaymentMethod(
        val paymentMethod: PaymentMethod,
        val paymentRedirectURL: String? = null,
    ) : PaymentAction()

    /**
     * cartAction has no default here, so callers must pass it, even as null.
     */
    data class DalroNoGiftCard(
        val gcInputtedCode: String,
        val cartAction: CartAction?,
    ) : PaymentAction()

    companion object PaymentActionFactory {
        /**
         * A non-null redirect URL gives DalroNoPaymentMethodWithRedirect; a null one gives
         * DalroNoPaymentMethod with no cart action.
         */
        fun create(standardId: String, paymentRedirectURL: String?): PaymentAction {
            return paymentRedirectURL?.let {
                DalroNoPaymentMethodWithRedirect(
                    standardId, paymentRedirectURL = it
                )
            } ?: DalroNoPaymentMethod(standardId)
        }
    }
}
