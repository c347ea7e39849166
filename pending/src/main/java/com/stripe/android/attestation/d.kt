/*
 * Exposes an AttestationViewModel; the nested factory builds the component from application, key
 * supplier and usage tags.
 */
package com.stripe.android.attestation

import android.app.Application

internal interface d {
    fun a(): AttestationViewModel

    interface a_2 {
        fun a(
            application: Application,
            publishableKeyProvider: () -> String,
            productUsage: Set<String>,
        ): d
    }
}
