/*
 * Replaces the checkout summary state with account-credit view data: the payment method's type id
 * as text, its balance formatted by the view model's currency formatter, and true.
 */
package com.weldaza.fma.views.viewmodels

import app.cart.state.CheckoutViewData
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import kotlinx.coroutines.flow.update

internal fun updateAccountCredit(viewModel: CheckoutViewModel, method: PaymentMethod) {
    viewModel.getSummaryState().update {
        CheckoutViewData.AccountCreditViewData(method.paymentMethodTypeId.toString(), viewModel.getCurrencyFormatter().format(method.balance), true)
    }
}
