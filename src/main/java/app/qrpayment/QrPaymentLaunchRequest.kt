/*
 * Bundles the QR payload with its cart context and optional breadcrumb context.
 */
package app.qrpayment

import app.analytics.BreadcrumbContext

data class QrPaymentLaunchRequest(
    val payload: QrPaymentPayload,
    val cartContext: CartContext,
    val cartBreadcrumbContext: BreadcrumbContext?,
)
