/*
 * One-off booking outcomes: three objects with no payload and three data classes carrying a phone
 * number, cart message or sign-in error.
 */
package com.weldaza.fma.feature.book.presentation

import androidx.annotation.StringRes

sealed class BookEffect {
    object BookingRetry : BookEffect()
    object CartUnavailable : BookEffect()
    object NotFound : BookEffect()
    data class CannotCancel(val phoneNumber: String) : BookEffect()
    /**
     * Both fields default to null, so CartError() with neither set is valid.
     */
    data class CartError(
        val errorMessage: String? = null,
        @StringRes val messageRes: Int? = null
    ) : BookEffect()
    data class SignInToClass(val throwable: Throwable) : BookEffect()
}
