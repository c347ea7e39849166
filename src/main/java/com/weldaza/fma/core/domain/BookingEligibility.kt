package com.weldaza.fma.core.domain

/** What the client needs before the class can be booked: nothing, or a contract, pass or purchase of [Service]. */
sealed class BookingEligibility {
    /** The service that lets the client book. */
    data class Service(val id: String)

    object Bookable : BookingEligibility()
    data class RequiresContract(val service: Service) : BookingEligibility()
    data class RequiresPass(val service: Service) : BookingEligibility()
    data class RequiresPurchase(val service: Service) : BookingEligibility()
}
