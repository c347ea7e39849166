package params

import com.weldaza.fma.core.domain.PaymentMethodSortOrderEntity

/**
 * The site whose payment methods are listed and the order to list them in.
 */
data class PaymentMethodSortSpec(
    val siteId: Int,
    val sortOrder: Map<PaymentMethodSortOrderEntity, Boolean>
)
