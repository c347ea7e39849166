/*
 * Shows a vertical list of payment methods for adding a payment method, and passes the chosen
 * method's id to a callback supplied by the caller when a row is tapped.
 * AddPaymentSelectionOptions walks the list and makes each row clickable, forwarding through
 * selectPaymentMethod. It draws dividers only between rows. PaymentSelectionOptionRow lays out the
 * icon, the name and a description pushed to the end of the row.
 * createPaymentOptionSelectionFromJava builds the list from config data, with CC always first, and
 * sets the composable as the content of an existing ComposeView.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.fma.core.compose.utils.ComposeViewManager
import com.weldaza.fma.model.payment.AlternatePaymentsConfigData
import com.weldaza.fma.model.payment.getIdealDisplayNameResource
import com.weldaza.fma.model.payment.getIdealIconResource
import theme.AppColors

/**
 * Without an explicit list, ten types are shown in this fixed order. The callback gets only the
 * String paymentMethodId, never the enum value.
 */
@Composable
fun AddPaymentSelectionOptions(
    modifier: Modifier = Modifier,
    paymentMethods: List<AddPaymentMethodType> = listOf(
        AddPaymentMethodType.CC,
        AddPaymentMethodType.IDEAL,
        AddPaymentMethodType.KLARNA,
        AddPaymentMethodType.BANCONTACT,
        AddPaymentMethodType.GOOGLEPAY,
        AddPaymentMethodType.ALIPAY,
        AddPaymentMethodType.TWINT,
        AddPaymentMethodType.FPX,
        AddPaymentMethodType.PAYNOW,
        AddPaymentMethodType.WECHAT
    ),
    onPaymentMethodSelected: (String) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows appear in list order. An empty list gives an empty column with no dividers.
        // Duplicate entries give duplicate rows.
        paymentMethods.forEachIndexed { index, paymentMethod ->
            PaymentSelectionOptionRow(
                type = paymentMethod,
                modifier = Modifier.clickable {
                    // The clickable modifier is applied before the row's own 16.dp padding, so the
                    // padded area also responds to taps.
                    selectPaymentMethod(onPaymentMethodSelected,paymentMethod)
                }
            )
            // Do not show divider after last item
            if (index < paymentMethods.lastIndex) {
                // With three items, indices 0, 1 and 2 give lastIndex 2, so dividers follow items
                // 0 and 1 only.
                ListItemDivider(
                    horizontalPadding = 0.dp,
                    color = AppColors.dividerColor()
                )
            }
        }
    }
}

private fun selectPaymentMethod(
    onPaymentMethodSelected: (String) -> Unit,
    type: AddPaymentMethodType
) {
    onPaymentMethodSelected(type.paymentMethodId)
}

@Composable
private fun PaymentSelectionOptionRow(
    modifier: Modifier = Modifier,
    type: AddPaymentMethodType
) {
    // IDEAL takes its icon and name from getIdealIconResource and getIdealDisplayNameResource
    // rather than its enum fields. Every other type uses iconResource and displayNameResource.
    val icon  = if(type == AddPaymentMethodType.IDEAL) getIdealIconResource() else type.iconResource
    val displayName  = if(type == AddPaymentMethodType.IDEAL) getIdealDisplayNameResource() else type.displayNameResource
    Row(
        modifier = modifier.padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // GOOGLEPAY gets 4.dp end padding instead of 10.dp. All icons keep a 2.dp top offset, and
        // a null contentDescription means the image has no description of its own.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = if(type == AddPaymentMethodType.GOOGLEPAY) Modifier.padding(
                top = 2.dp,
                end = 4.dp
            ) else
                Modifier.padding(
                    top = 2.dp,
                    end = 10.dp
                ),
            alignment = Alignment.Center
        )
        Text(
            text = stringResource(id = displayName),
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.subtitle2.copy(
                color = AppColors.primaryTextColor(),
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 2.sp
            ),
            textAlign = TextAlign.Center
        )
        // This weighted spacer takes the width left in the row, which pushes the description text
        // against the row's end.
        Spacer(modifier = Modifier
            .weight(1f))
        Text(
            text = stringResource(id = type.descriptionResource),
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.caption.copy(
                color = AppColors.secondaryTextColor(),
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 2.sp
            ),
            textAlign = TextAlign.Center
        )
    }
}

fun createPaymentOptionSelectionFromJava(
    composeView: ComposeView,
    onPaymentMethodSelected: (String) -> Unit,
    alternatePaymentsConfigData: AlternatePaymentsConfigData
) {
    // CC is added ahead of whatever fetchAllAlternativePaymentOptions returns. If that result also
    // holds CC, it is listed twice.
    val alternatePaymentOptions = mutableListOf(AddPaymentMethodType.CC)
    alternatePaymentOptions.addAll(alternatePaymentsConfigData.fetchAllAlternativePaymentOptions())
    // The list is built once, before the content lambda, so the composable uses the list as it
    // stood when this function ran.
    ComposeViewManager.setComposableContentForKotlin(composeView) {
        AddPaymentSelectionOptions(
            paymentMethods = alternatePaymentOptions,
            onPaymentMethodSelected = onPaymentMethodSelected
        )
    }
}
