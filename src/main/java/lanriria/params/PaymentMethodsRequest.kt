package lanriria.params

import com.weldaza.fma.core.domain.PaymentMethodSortOrderEntity

/** The site whose payment methods are fetched and the order asked for. */
data class PaymentMethodsRequest(
    val siteId: Int,
    val sortBy: Map<PaymentMethodSortOrderEntity, Boolean>,
)
