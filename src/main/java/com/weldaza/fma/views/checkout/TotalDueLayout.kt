/*
 * Builds the checkout price summary as a Compose column from a TotalDueViewData whose amounts
 * arrive as already formatted strings. TotalDueLayout asks hasAnyTotals whether the itemized
 * section and its divider appear, and then always draws GrandTotal. Each section turns each
 * non-null field into one row. All rows share one layout: the label, a weighted spacer, then the
 * amount pushed to the end, with styles built from totalTextStyle. Tapping a service fee's info
 * icon is the only input, and it is passed up as a CheckoutAction through onServiceInfoClick.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.cart.state.CheckoutViewData.TotalDueViewData
import app.cart.state.CheckoutViewData.TotalDueViewData.ServiceFeeData
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.views.viewmodels.CheckoutAction
import com.weldaza.yogasenses.R
import theme.AppColors
import app.constants.ColumnContent

/**
 * Renders the checkout total breakdown column.
 *
 * When [hasAnyTotals] is true the itemized subtotal section is rendered, followed by a divider.
 * The total section is always rendered.
 *
 * Subtotal section order:
 * 1) Item Subtotal (hidden when it equals Today's Total)
 * 2) Discount
 * 3) Service fees with tax included
 * 4) Tax (when tax is not included in prices)
 * 5) Service fees without tax included
 * 6) Account Credit
 * 7) Gift Card
 *
 * Total section order:
 * 1) Today's Total
 * 2) Includes Tax (when tax is included in prices)
 */
@Composable
fun CtaScope.TotalDueLayout(model: TotalDueViewData, modifier: Modifier = Modifier, onServiceInfoClick: (CheckoutAction) -> Unit) {
    Column(
        modifier = ColumnContent.withModifier(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Itemized Subtotal lines
        val showItemized = hasAnyTotals(model)
        // Example: a cart with only subTotal "$20.00", todaysTotal "$20.00" and tax included in
        // prices makes hasAnyTotals false. No itemized rows or divider are drawn, only Today's
        // Total plus Includes Tax when taxTotal is set.
        if (showItemized) {
            ItemizedSubtotals(
                model = model,
                onServiceInfoClick = onServiceInfoClick
            )

            // Divider between sections
            ListItemDivider(Modifier.padding(0.dp, 8.dp), 0.dp)
        }

        // Total section
        GrandTotal(model = model)
    }
}

@Composable
private fun ItemizedSubtotals(
    model: TotalDueViewData,
    modifier: Modifier = Modifier,
    onServiceInfoClick: (CheckoutAction) -> Unit
) {
    // Service fees are listed in two filtered passes, tax-included fees before the tax row and the
    // rest after it. Each pass keeps the order of the serviceFees list.
    Column(
        modifier = modifier,
        verticalArrangement = ColumnContent.columnArrangement(),
        horizontalAlignment = Alignment.Start
    ) {
        // Item Subtotal. Hidden when it equals Today's Total.
        model.subTotal.takeUnless { isSubtotalSameAsTotal(model) }?.let {
            // takeUnless turns the subtotal into null when it matches todaysTotal, so the row is
            // skipped. A null subTotal is skipped the same way.
            TotalRow(stringResource(R.string.shoppingcart_subtotal), it, modifier = Modifier.testTag("subtotal"))
        }

        // Discount
        model.discountTotal?.let {
            CreditRow(stringResource(R.string.discount), it, modifier = Modifier.testTag("discount_total"))
        }

        // Show fees with includes tax
        model.serviceFees.filter { it.isTaxIncluded }.forEach { fee ->
            OrderServiceFeeRow(fee, onInfoClick = onServiceInfoClick)
        }

        // Tax line when tax is not included in prices
        model.taxTotal?.let {
            // This row and GrandTotal's Includes Tax row share the "tax_total" test tag, but
            // taxIncluded selects exactly one of them, so at most one is on screen.
            if (hasAnyTotals(model) && !model.taxIncluded) {
                TotalRow(stringResource(R.string.shoppingcart_taxes), it, modifier = Modifier.testTag("tax_total"))
            }
        }

        // Show fees without includes tax
        model.serviceFees.filter { !it.isTaxIncluded }.forEach { fee ->
            OrderServiceFeeRow(fee, onInfoClick = onServiceInfoClick)
        }

        // Account Credit
        model.accountTotal?.let {
            CreditRow(stringResource(R.string.account_credit_label), it, modifier = Modifier.testTag("account_total"))
        }

        // Gift Card
        model.giftCardTotal?.let {
            CreditRow(stringResource(R.string.gift_card_label), it, modifier = Modifier.testTag("gift_card_total"))
        }
    }
}

/**
 * Both rows are optional. With todaysTotal null and tax not included in prices, this column draws
 * nothing.
 */
@Composable
private fun GrandTotal(model: TotalDueViewData, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Today's Total
        model.todaysTotal?.let {
            FinalTotalRow(stringResource(R.string.todays_total_label), it, modifier = Modifier.testTag("grand_total"))
        }

        // Includes Tax (optional)
        model.taxTotal?.let {
            if (model.taxIncluded) {
                TotalRow(stringResource(R.string.includes_tax), it, modifier = Modifier.testTag("tax_total"))
            }
        }
    }
}

@Composable
private fun TotalRow(label: String, value: String?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = ColumnContent.rowArrangement(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, style = totalTextStyle())

        // The weighted spacer takes all free width, pushing the value to the row's end. When value
        // is null, the label stands alone.
        Spacer(modifier = Modifier.weight(1.0f))

        value?.let {
            Text(
                text = it, style = totalTextStyle()
            )
        }
    }
}

@Composable
private fun CreditRow(
    label: String,
    amount: String?,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = ColumnContent.rowArrangement(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Credit labels (discount, account credit, gift card) are italic. Their amounts keep the
        // plain style but are wrapped by the applied_amount_format resource, which receives the
        // formatted amount as its argument.
        val labelStyle = totalTextStyle().copy(
            fontStyle = FontStyle.Italic
        )
        Text(text = label, style = labelStyle)

        Spacer(modifier = Modifier.weight(1f))

        amount?.let {
            Text(
                text = stringResource(R.string.applied_amount_format, it),
                style = totalTextStyle(),
            )
        }
    }
}

@Composable
private fun FinalTotalRow(label: String, amount: String?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = ColumnContent.rowArrangement(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Emphasis colour and bold weight go on both the label and the amount, so today's total
        // stands apart from every other row.
        val labelStyle = totalTextStyle().copy(
            color = AppColors.emphasisTextColor(),
            fontWeight = FontWeight.Bold
        )
        Text(text = label, style = labelStyle)

        Spacer(modifier = Modifier.weight(1f))

        amount?.let {
            Text(
                text = it,
                style = totalTextStyle().copy(color = AppColors.emphasisTextColor(), fontWeight = FontWeight.Bold,),
            )
        }
    }
}

/**
 * This is the only public row. The inner Row keeps the info icon right beside the label, while
 * SpaceBetween and the weighted spacer push the amount to the end. The amount is always drawn,
 * because serviceFeeAmount is passed straight to Text.
 */
@Composable
fun OrderServiceFeeRow(
    serviceFeeData: ServiceFeeData,
    onInfoClick: (CheckoutAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Service fee label
            Text(
                text = serviceFeeData.serviceFeeLabel,
                style = totalTextStyle())

            // Info icon button
            Spacer(modifier = Modifier.width(6.dp))

            // The 12dp icon is the only clickable area. A tap sends ServiceFeeSelected carrying
            // this fee's data to onInfoClick. The content description is a fixed string, not a
            // resource.
            Icon(
                painter = painterResource(id = R.drawable.ic_info_black),
                contentDescription = "Service Fee Information",
                modifier = Modifier
                    .size(12.dp)
                    .clickable { onInfoClick(CheckoutAction.ServiceFeeSelected(serviceFeeData)) },
                tint = MaterialTheme.colors.onSurface
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // Amount
        Text(text = serviceFeeData.serviceFeeAmount, style = totalTextStyle())
    }
}

/**
 * Neither subTotal nor todaysTotal is checked, so a cart holding only those shows no itemized
 * section. taxTotal counts only when tax is excluded from prices, because included tax is reported
 * by GrandTotal instead.
 */
private fun hasAnyTotals(model: TotalDueViewData) = (
        model.discountTotal != null ||
                model.accountTotal != null ||
                model.giftCardTotal != null ||
                model.serviceFees.isNotEmpty() ||
                (model.taxTotal != null && !model.taxIncluded)
)

/**
 * This compares formatted strings, not numbers. "$20.00" against "$20.00" hides the subtotal, but
 * "$20" against "$20.00" would not, and two nulls count as equal.
 */
private fun isSubtotalSameAsTotal(model: TotalDueViewData) = model.subTotal == model.todaysTotal

/**
 * body2 comes from the Material (not Material3) theme typography, with its colour replaced by the
 * default text colour. Every row derives its styles from this, so a change here restyles all of
 * them.
 */
@Composable
private fun totalTextStyle(): TextStyle =
    MaterialTheme.typography.body2.copy(
        color = AppColors.defaultTextColor()
    )
