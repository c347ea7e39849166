/*
 * Companion helpers supply a duration provider, the application as a Context, and a constant flag.
 */
package com.stripe.android.attestation

import android.app.Application
import android.content.Context
import com.stripe.android.core.utils.DefaultDurationProvider
import com.stripe.android.core.utils.DurationProvider

internal abstract class e {
    companion object {
        fun a(): DurationProvider = DefaultDurationProvider.e.a()

        fun b(application: Application): Context {
            // Application is a Context subclass, so this cast always succeeds.
            return (application as Context)
        }

        /**
         * Returns a fixed false.
         */
        fun c() : Boolean {
            return false
        }
    }
}
