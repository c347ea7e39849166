/*
 * Sealed set of booking screen states: options for one user with pricing and prerequisite flags, a
 * user selection with an optional pending guest name, pass and pricing-option lists, and an empty
 * placeholder.
 */
package booking.state

import app.appointment.view.PricingOptionViewData
import app.appointment.view.ScreenState
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState

sealed class BookingStep {
    /**
     * The var flags can change after construction. Because they are part of the data class
     * equality, changing one also changes equality, and hasPassOnFile stays null until it is set.
     */
    data class BookingOptions(
        val user: UserIdentityState,
        val hasAlternateUsers: Boolean,
        val pricingInformation: ScreenState?,
        val hasOtherPOPassOptions: Boolean,
        var hasPassOnFile: Boolean? = null,
        val showCtaLoading: Boolean = false,
        val missingPrerequisite: Boolean = false,
        var hasIncompleteProfile : Boolean =false,
        var hasMissingBillingInfo: Boolean = false,
    ) : BookingStep()

    data class SelectUser(
        val users: List<UserIdentityState>,
        val pendingGuestName: String?
    ) : BookingStep()

    data class SelectPassPricingOption(
        val passesList: List<PricingOptionViewData>,
        val pricingOptionsList: List<PricingOptionViewData>,
    ) : BookingStep()

    object EmptyStep : BookingStep()
}
