/*
 * Navigation outcomes for booking: back and dismiss, a PAS destination with an optional action,
 * and checkout or contract details, which each carry a region string.
 */
package booking.state

import com.weldaza.fma.feature.book.presentation.BookingAction

sealed class BookingNavigation {
    object NavigateBack : BookingNavigation()
    object NavigateDismiss : BookingNavigation()

    data class NavigateToPAS(
        val action: BookingAction.PasActions.PasNavigation?,
    ) : BookingNavigation()

    data class NavigateToCheckout(
        val region: String
    ) : BookingNavigation()

    data class NavigateToContractDetails(
        val region: String
    ): BookingNavigation()
}
