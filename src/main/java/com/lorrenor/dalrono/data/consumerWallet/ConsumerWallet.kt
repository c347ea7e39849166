/*
 * Serializable holder for a mutable list of client payment methods, empty by default.
 */
package com.lorrenor.dalrono.data.consumerWallet

import com.lorrenor.dalrono.data.ClientPaymentMethod
import kotlinx.serialization.Serializable

@Serializable
data class ConsumerWallet(
    var paymentMethods: ArrayList<ClientPaymentMethod> = arrayListOf()
)
