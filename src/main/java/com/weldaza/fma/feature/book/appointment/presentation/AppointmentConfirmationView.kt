/*
 * Renders an appointment confirmation screen in Jetpack Compose. A scrollable body shows the
 * booking header, an optional user row, service and add-on price rows, and subtotal and tax lines.
 * Below it sits a raised footer with the totals and a confirm button. AppointmentConfirmationView
 * reads both view-data objects and hands pieces of them to the private row composables, holding no
 * state of its own beyond the scroll position. Its only action, onClick, is passed straight to the
 * footer button, and each optional row is drawn only when its source value is non-null.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.appointment.view.AppointmentConfirmationCartViewData
import app.appointment.view.AppointmentConfirmationViewData
import app.compose.buttons.BrandButton
import app.checkout.CheckoutAppointmentHeader
import app.checkout.PriceRow
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * Builds a full-size column whose first child takes the remaining height and scrolls, while the
 * footer keeps its natural height and stays pinned at the bottom. state defaults to null, which
 * hides the user row and its divider, and onClick defaults to a no-op.
 */
@Composable
fun AppointmentConfirmationView(
    cartViewData: AppointmentConfirmationCartViewData,
    serviceData: AppointmentConfirmationViewData,
    modifier: Modifier = Modifier,
    state: UserIdentityState? = null,
    onClick: () -> Unit = { }
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) makes this column fill whatever height the footer leaves. verticalScroll
        // comes after it, so only this region scrolls and long content never pushes the confirm
        // button off screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(MaterialTheme.colors.surface)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CheckoutAppointmentHeader(
                title = cartViewData.headerViewData.date,
                serviceName = cartViewData.headerViewData.time,
                staffName = cartViewData.headerViewData.staffName,
                durationMinutes = if (serviceData.showDuration) serviceData.duration else null,
                location = cartViewData.headerViewData.locationName
            )
            ListItemDivider()

            // The user row and the padded divider below it appear together or not at all.
            if (state != null) {
                UserRow(state.firstName, state)
                ListItemDivider(modifier = Modifier.padding(bottom = 12.dp))
            }

            // The service row appears only when serviceTypeName is non-null, and
            // serviceCartItemName is given as its description.
            serviceData.serviceTypeName?.let {
                PriceRow(
                    attribute = it,
                    description = serviceData.serviceCartItemName,
                    value = "$0.00",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
                )
            }

            // The add-on name is prefixed with "+ ", so an add-on named X shows as "+ X". Zero top
            // padding keeps the row close under the service row.
            serviceData.addOnServiceCartItemName?.let {
                PriceRow(
                    attribute = "+ $it",
                    value = "$0.00",
                    modifier = Modifier.padding(top = 0.dp, start = 16.dp, end = 16.dp)
                )
            }
            // This divider is drawn whether or not either price row above it is shown.
            ListItemDivider(Modifier.padding(top = 12.dp))

            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The subtotal and tax rows each depend on their own nullable field, so either can
                // appear without the other.
                cartViewData.totalsViewData.subTotal?.let { subtotal ->
                    PriceDetailItem(
                        label = stringResource(R.string.shoppingcart_subtotal),
                        value = subtotal
                    )
                }

                cartViewData.totalsViewData.taxTotal?.let { taxes ->
                    PriceDetailItem(
                        label = stringResource(R.string.shoppingcart_taxes),
                        value = taxes
                    )
                }
            }
        }

        // Elevation on the Surface casts a shadow that separates the pinned footer from the
        // scrolling content above.
        Surface(elevation = 16.dp) {
            ConfirmButton(onClick = onClick, cartViewData = cartViewData)
        }

    }
}

/**
 * Footer content: up to two total rows, followed by the full-width confirm button that invokes
 * onClick.
 */
@Composable
private fun ConfirmButton(onClick: () -> Unit, cartViewData:AppointmentConfirmationCartViewData
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // This row is fed from subTotal, the same field as the subtotal line in the body,
                // so both appear or vanish together.
                cartViewData.totalsViewData.subTotal?.let { totalDueAfterService ->
                    TotalDueAfterServiceRow(value = totalDueAfterService)
                }

                // The due-today row is drawn only when todaysTotal is non-null.
                cartViewData.totalsViewData.todaysTotal?.let { totalDueToday ->
                    TotalDueTodayRow(value = totalDueToday)
                }
            }

            // The top padding is only 6.dp because the totals column above already adds 16.dp of
            // padding on every side, including its bottom.
            BrandButton(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.shoppingcart_confirm),
                    style = MaterialTheme.typography.button.copy(
                        color = AppColors.primaryTextColor(),
                        letterSpacing = 1.sp,
                        fontSize = 18.sp
                    ),
                )
            }
        }
    }
}

/**
 * One label/value line, with the label pinned to the start and the value to the end of a
 * full-width box, both in the secondary text colour.
 */
@Composable
private fun PriceDetailItem(
    label: String,
    value: String
) {
    Box(modifier = Modifier
        .fillMaxWidth()) {
        // Only the label carries bottom padding, which sets the gap between stacked rows since the
        // value has none.
        Text(
            text = label,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(bottom = 12.dp),
            style = MaterialTheme.typography.body2.copy(
                color = AppColors.secondaryTextColor()
            )
        )
        Text(
            text = value,
            modifier = Modifier
                .align(Alignment.CenterEnd),
            style = MaterialTheme.typography.subtitle1.copy(
                color = AppColors.secondaryTextColor(),
                fontSize = 15.sp
            )
        )
    }
}

/**
 * Uses the same start/end layout as PriceDetailItem, with a fixed label from string resources and
 * subtitle1 at 15.sp for both texts.
 */
@Composable
private fun TotalDueAfterServiceRow(
    value: String
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(R.string.total_due_after_service),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(bottom = 12.dp),
            style = MaterialTheme.typography.subtitle1.copy(
                color = AppColors.secondaryTextColor(),
                fontSize = 15.sp
            )
        )
        Text(
            text = value,
            modifier = Modifier
                .align(Alignment.CenterEnd),
            style = MaterialTheme.typography.subtitle1.copy(
                color = AppColors.secondaryTextColor(),
                fontSize = 15.sp
            )
        )
    }
}

/**
 * Emphasised row using the primary text colour and semi-bold weight. It has no bottom padding, so
 * it sits directly above the button's own padding.
 */
@Composable
private fun TotalDueTodayRow(
    value: String
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(R.string.total_due_today),
            modifier = Modifier
                .align(Alignment.CenterStart),
            style = MaterialTheme.typography.subtitle1.copy(
                color = AppColors.primaryTextColor(),
                fontWeight = FontWeight.SemiBold
            )
        )
        Text(
            text = value,
            modifier = Modifier
                .align(Alignment.CenterEnd),
            style = MaterialTheme.typography.subtitle1.copy(
                color = AppColors.primaryTextColor(),
                fontWeight = FontWeight.SemiBold
            )
        )
    }
}
