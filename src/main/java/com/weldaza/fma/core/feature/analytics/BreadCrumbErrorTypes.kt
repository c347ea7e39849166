/*
 * Lists the breadcrumb error kinds, each tied to the fixed string it exposes as value.
 */
package com.weldaza.fma.core.feature.analytics

enum class BreadCrumbErrorTypes(val value: String) {
    NEGATIVE_CART_TOTAL("negative-cart-total"),
    SERVICE_FEE_DISABLED("service-fee-disabled-fe"),
}
