package profile.binding

import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState

/**
 * True when this section list contains at least one [PaymentSectionState.PaymentMethodState]
 * whose entity is a [WalletPaymentMethod.SubscriberCreditCard].
 */
internal fun List<PaymentSectionState>.hasPayableItem(): Boolean =
    filterIsInstance<PaymentSectionState.PaymentMethodState>()
        .any { it.paymentMethodEntity is WalletPaymentMethod.SubscriberCreditCard }
