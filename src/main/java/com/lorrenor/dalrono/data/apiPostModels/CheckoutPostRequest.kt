/*
 * Serializable checkout body with one required string field, paymentAuthenticationCallbackUrl.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class CheckoutPostRequest(val paymentAuthenticationCallbackUrl: String)
