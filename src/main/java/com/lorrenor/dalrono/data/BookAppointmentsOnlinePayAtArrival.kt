/*
 * Serializable wrapper holding one nullable enabled flag, which stays null when omitted.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
class BookAppointmentsOnlinePayAtArrival (

  var enabled : Boolean? = null

)
