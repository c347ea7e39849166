/*
 * Shows the checkout payment-method section, chosen by flags on the view model. When the section
 * is hidden nothing is drawn. When no method is available, a prompt to add one is shown. Otherwise
 * a row shows an optional card icon, an optional label and a change button, optionally followed by
 * a fee disclosure. Both the whole container and the change button call the same onClick callback.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.cart.state.CheckoutViewData

import com.weldaza.fma.views.checkout.CreditRowLayouts.CreditRowLayout
import com.weldaza.yogasenses.R

import theme.AppColors

/**
 * Private to this file, so it is used only inside the payment row. It shows the localized change
 * label in upper case and runs the caller's callback when tapped.
 */
@Composable
private fun CtaScope.ChangeButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    Text(
        modifier = modifier.clickable { onClick.invoke() },
        text = stringResource(R.string.change_button).uppercase(),
        style = MaterialTheme.typography.button
    )
}

@Composable
fun CtaScope.PaymentMethodLayout(
    model: CheckoutViewData.PaymentMethodViewData,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // When this flag is false the composable emits nothing, so no space is reserved for the
    // section.
    if (model.showPaymentMethod) {
        // The caller's modifier is made clickable before CreditRowLayout wraps it, so tapping
        // anywhere in the section also calls onClick.
        Column(
            modifier = CreditRowLayout.containerModifier(modifier.clickable { onClick.invoke() }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This check comes before everything else in the column, so the fee disclosure can
            // only appear when a payment method exists.
            if (model.noPaymentMethodAvailable) {
                Text(
                    text = stringResource(R.string.add_payment_method),
                    style = MaterialTheme.typography.body2.copy(color = AppColors.promptTextColor())
                )
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = CreditRowLayout.horizontalArrangement()
                ) {
                    // The icon is skipped when the resource id is null; inside run, this is the
                    // non-null id.
                    model.paymentMethodIconResource?.run {
                        Image(
                            painter = painterResource(id = this),
                            contentDescription = stringResource(R.string.profile_wallet_credit_card_label_generic)
                        )
                    }

                    // Either the label or a Spacer takes weight 1f, so the change button stays at
                    // the row's end. The Spacer is drawn only when the label is null, because also
                    // returns the non-null label.
                    model.paymentIdentifyingLabel?.also {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = it,
                            style = MaterialTheme.typography.body2
                        )
                    } ?: Spacer(modifier = Modifier.weight(1f))

                    ChangeButton(onClick = onClick)
                }
                if (model.showPaymentDisclosure) {
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = stringResource(R.string.checkout_transaction_fee_card_disclosure),
                        style = MaterialTheme.typography.caption.copy(color = AppColors.captionTextColor())
                    )
                }
            }
        }
    }
}
