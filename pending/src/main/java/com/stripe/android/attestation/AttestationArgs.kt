/*
 * Parcelable arguments carrying a publishable key and product-usage tags between components.
 */
package com.stripe.android.attestation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AttestationArgs(
    val publishableKey: String,
    val productUsage: List<String>,
) : Parcelable
