/*
 * Closed set of outcomes an authentication step can report, some with no data and some carrying a
 * checkout error, a string resource id, a message or a redirect URL.
 */
package com.weldaza.fma.views.viewmodels

import app.cart.state.CheckoutEvent
import app.dalrono.response.ApiErrorKind

sealed interface AuthResult {
    object Success : AuthResult
    object Cancelled : AuthResult
    /**
     * Failed and Unavailable both wrap a CheckoutEvent.Error, so only the subtype tells them
     * apart.
     */
    class Failed(val error: CheckoutEvent.Error) : AuthResult
    object Completed : AuthResult
    class Unavailable(val error: CheckoutEvent.Error) : AuthResult
    object Dismissed : AuthResult
    // errorType is accepted but not kept
    class ErrorMessage(
        val errorStringId: Int,
        errorType: ApiErrorKind? = null,
    ) : AuthResult
    class Message(val message: String?) : AuthResult
    class AuthRedirect(val authenticationRedirectUrl: String) : AuthResult

    object Retry : AuthResult
}
