/*
 * Serializable wrapper for one nullable flag; when the flag is absent from the input, it decodes
 * to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class BillingInfoRequired(
  val billingInfoRequired: Boolean? = null
)
