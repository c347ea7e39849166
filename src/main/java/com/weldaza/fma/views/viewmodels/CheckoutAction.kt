/*
 * Sealed set of user actions on checkout, where the code actions carry the raw typed text and
 * Continue, Skip and Back carry nothing.
 */
package com.weldaza.fma.views.viewmodels

import app.cart.state.CheckoutViewData.TotalDueViewData

sealed class CheckoutAction {
    class CodeEntered(val codeInputted: String) : CheckoutAction()
    class AccountCreditToggled(val accountCreditId: String, val isApplied: Boolean) : CheckoutAction()
    class CodeSubmitted(val codeInputted: String) : CheckoutAction()
    /**
     * Only CTASelected is a data class, so two instances with the same flag compare equal.
     */
    data class CTASelected(val isResumeAfterAuth: Boolean = false) : CheckoutAction()
    class ServiceFeeSelected(val serviceFeeData: TotalDueViewData.ServiceFeeData) : CheckoutAction()
    object Continue : CheckoutAction()
    object Skip : CheckoutAction()
    object Back : CheckoutAction()
}
