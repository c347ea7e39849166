/*
 * Parcelable sealed result with three outcomes: no result, success carrying a token, or failure.
 */
package com.stripe.android.attestation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface b : Parcelable {
    @Parcelize
    data object NoResult : b

    @Parcelize
    data class Success(val token: String) : b

    @Parcelize
    data object Failed : b
}
