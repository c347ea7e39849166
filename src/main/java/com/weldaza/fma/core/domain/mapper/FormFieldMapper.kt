/*
 * withName sets studioName on copies of Account and SubscriberCreditCard and returns any other
 * kind as it is; toPresentation wraps the method in a PaymentMethodState.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState

fun WalletPaymentMethod.withName(name: String): WalletPaymentMethod {
    return when (this) {
        is WalletPaymentMethod.Account -> copy(studioName = name)
        is WalletPaymentMethod.SubscriberCreditCard -> copy(studioName = name)
        else -> this
    }
}

fun WalletPaymentMethod.toPresentation(): PaymentSectionState = PaymentSectionState.PaymentMethodState(this)
