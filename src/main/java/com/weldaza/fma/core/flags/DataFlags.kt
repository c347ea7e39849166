/*
 * Pairs each data-flag constant with a remote key string, readable only through getFlagKey.
 */
package com.weldaza.fma.core.flags

import androidx.annotation.Keep

@Keep
enum class DataFlags(private val flagKey: String) {
    IAF_LOCATIIONS_BLOCKED("invite_a_friend_locations_to_block"),
    STRIPE_POLLING_PARAMETERS("android_stripe_payment_intent_status_polling_parameters");

    fun getFlagKey() = this.flagKey
}
