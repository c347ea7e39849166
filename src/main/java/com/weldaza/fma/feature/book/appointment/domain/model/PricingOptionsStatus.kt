/*
 * Result of loading pricing options: Success holds the list, and Failed holds an optional message.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

sealed class PricingOptionsStatus {
    class Success(val response: List<PricingOption>) : PricingOptionsStatus()

    class Failed(val message: String? = null) : PricingOptionsStatus()

}
