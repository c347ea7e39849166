/*
 * Closed set of checkout states: idle, loading and dismissed singletons plus error variants, some
 * of which also carry the cart they apply to.
 */
package app.cart.state

import app.dalrono.response.ApiErrorKind
import com.lorrenor.dalrono.data.DalroNoApiError
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.enums.ValidationErrorCode

sealed class CheckoutState2 {
    object Idle : CheckoutState2()
    object Loading : CheckoutState2()
    object Dismissed : CheckoutState2()
    data class NetworkError(val networkError: ApiErrorKind, val cart: DalronoCart? = null) :
        CheckoutState2() {
        /**
         * Returns only the error kind's code, so logs and string templates show that code in place
         * of the data class's generated field listing.
         */
        override fun toString(): String {
            return networkError.code
        }
    }

    data class GiftCardError(
        val error: ApiErrorKind
    ) : CheckoutState2()

    /**
     * Both fields default to null, so either source, both or neither may be present.
     */
    data class PromoCodeError(
        val exception: Exception? = null,
        val dalronoApiError: DalroNoApiError? = null
    ) : CheckoutState2()

    data class ServerError(val errorMessage: String?) : CheckoutState2()
    data class ThrowableErrors(val errorMessage: String) : CheckoutState2()
    data class ReturnPayloadError(val errorMessage: String) : CheckoutState2()
    data class ValidationError(
        val code: ValidationErrorCode,
        val cart: DalronoCart?
    ) : CheckoutState2()

    data class CheckoutError(
        val cartState: CheckoutState
    ) : CheckoutState2()
}
