package app.appointment.view

/**
 * Defaults: empty title, duration shown, no duration value, PricingOptionState.PricingOptionStateEmpty price.
 */
data class ServiceSelectionBottomSheetViewData(
    val title: String = "",
    val showDuration: Boolean = true,
    val duration: Int? = null,
    val description: String? = null,
    val price: PricingOptionState = PricingOptionState.PricingOptionStateEmpty
)
