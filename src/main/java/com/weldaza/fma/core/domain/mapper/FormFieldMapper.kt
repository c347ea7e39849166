package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.PaymentMethod2
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState

/**
 * Only Account and SubscriberCreditCard take the name. Every other variant is returned unchanged,
 * and name is ignored.
 */
fun PaymentMethod2.withName(name: String): PaymentMethod2 {
    return when (this) {
        is PaymentMethod2.Account -> copy(studioName = name)
        is PaymentMethod2.SubscriberCreditCard -> copy(studioName = name)
        else -> this
    }
}

fun PaymentMethod2.toPresentation(): PaymentSectionState = PaymentSectionState.PaymentMethodState(this)
