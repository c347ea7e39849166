package com.weldaza.fma.feature.book.appointment.presentation

import app.analytics.Analytics
import app.analytics.sendScreenView
import app.analytics.trackPurchaseOptions
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.showServicesBottomSheet
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import app.appointment.view.PricingOptionClickEvent
import app.appointment.view.PricingOptionViewData

/**
 * Layout for the Appointment Summary view screen. Includes scaffold and top app bar
 */
@Composable
fun AppointmentSummaryLayout(
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit = {},
) {
    // The Box fills the screen and applies the scaffold padding, which keeps content below the top
    // bar.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = topBar,
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // Content still receives paddingValues even though the Box has already applied
                // them. Padding with them again inside content would inset twice.
                content(paddingValues)
            }
        }
    )
}

/**
 * Logs the screen view and shows the pricing options bottom sheet.
 */
fun showAppointmentSummary(
    fragment: Fragment,
    pricingOptionsList: List<PricingOptionViewData>?,
    myPassesList: List<PricingOptionViewData>?,
    cartItemType: String?,
    onItemClick: (PricingOptionClickEvent) -> Unit,
) {
    // This is a thin public entry point that forwards all arguments to the private binder
    // unchanged.
    bindAppointmentSummary(fragment, pricingOptionsList, myPassesList, cartItemType, onItemClick)
}

/**
 * Logs the screen view and shows the bottom sheet with the pricing options and passes.
 *
 * @param fragment fragment to own the bottom sheet
 * @param pricingOptionsList The list of pricing options to display in the bottom sheet.
 * @param myPassesList The list of current passes to display in the bottom sheet.
 * @param cartItemType item type of the product in cart, if any.
 * @param onItemClick The function to invoke when an item is clicked.
 */
private fun bindAppointmentSummary(
    fragment: Fragment,
    pricingOptionsList: List<PricingOptionViewData>?,
    myPassesList: List<PricingOptionViewData>?,
    cartItemType: String?,
    onItemClick: (PricingOptionClickEvent) -> Unit
) {
    // The screen view is logged before the sheet is shown. The item type parameter is sent only
    // when cartItemType is non-null; otherwise no extra parameter map is passed.
    sendScreenView(
        Analytics.Screens.selectPassPricingOption,
        Analytics.ElementId.appointmentBooking,
        Analytics.NavSource.appointmentSummary,
        cartItemType?.let { mapOf(Analytics.ParamKey.itemType to it) }
    )
    // Null lists are passed through as they are, so any handling of missing options or passes
    // happens in the sheet.
    fragment.showServicesBottomSheet(
        pricingOptionsList.orEmpty(),
        myPassesList.orEmpty()
    ) { event ->
        // Log the tap before handing the event to the caller
        trackPurchaseOptions(
            BreadcrumbType.INTERACTION,
            Analytics.NavSource.appointmentSummary,
            Analytics.ActionName.tap,
            event.isPass,
            event.isPricingOption,
            event.isSingleSession,
            event.isContract
        )
        // The caller's callback runs only after the tap is tracked. If tracking throws, the caller
        // never sees the event.
        onItemClick.invoke(event)
    }
}
