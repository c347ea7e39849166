/*
 * Serializable holder for billing schedule settings; every field is nullable and defaults to null,
 * so an omitted key decodes without error.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class BillingSchedule (

  var configuration : String? = null,

  var interval : String? = null,

  var intervalCount : Int? = null,

  var cycles : Int? = null,

  var durationDays : Int? = null,

  var autoRenew : Boolean? = null,

  var isFirstPaymentFree : Boolean? = null,

  var isLastPaymentFree : Boolean? = null

)
