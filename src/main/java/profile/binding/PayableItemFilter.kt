package profile.binding

import com.weldaza.fma.core.domain.PaymentMethod2
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState

/**
 * True when this section list contains at least one [PaymentSectionState.PaymentMethodState]
 * whose entity is a [PaymentMethod2.SubscriberCreditCard].
 */
internal fun List<PaymentSectionState>.hasPayableItem(): Boolean =
    filterIsInstance<PaymentSectionState.PaymentMethodState>()
        .any { it.paymentMethodEntity is PaymentMethod2.SubscriberCreditCard }
