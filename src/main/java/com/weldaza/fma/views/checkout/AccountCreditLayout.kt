/*
 * Shows the account credit summary by passing the view data's amount and applied flag to the
 * shared CreditSummaryContent.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.cart.state.CheckoutViewData
import com.weldaza.yogasenses.R

@Composable
internal fun CtaScope.AccountCreditLayout(
    model: CheckoutViewData.AccountCreditViewData,
    modifier: Modifier = Modifier,
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {}
) {
    CreditSummaryContent(
        context = this,
        title = stringResource(R.string.account_credit_label),
        shouldDisplayBalance = !model.noAccountCreditApplied,
        creditAmount = model.accountCreditAmount,
        modifier = modifier,
        onFirstAction = onFirstAction,
        onSecondAction = onSecondAction
    )
}
