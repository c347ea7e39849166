/*
 * Lists what the payment section can show: nothing, an action button, a saved wallet payment
 * method, or a purchase with its name, date and price.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.yogasenses.R
import java.math.BigDecimal
import java.util.Date

sealed class PaymentSectionState {
    object EmptyState : PaymentSectionState()

    /**
     * actionText holds an Android string resource id, which each subclass fixes.
     */
    sealed class ActionTextState(val actionText: Int) : PaymentSectionState() {

        object AddCardButtonState : ActionTextState(R.string.add_a_card_button_text)

    }

    data class PaymentMethodState(val paymentMethodEntity: WalletPaymentMethod) : PaymentSectionState()

    data class Purchase(val name: String, val date: Date, val price: BigDecimal) : PaymentSectionState()
}
