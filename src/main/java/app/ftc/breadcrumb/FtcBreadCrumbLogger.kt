/*
 * Sends audit breadcrumbs for a cart checkout flow to analytics as feature-action events.
 * logBreadCrumb is a screenshot-capture shortcut: it fixes the action, encodes the location as the
 * screen, and forwards only the contract and studio ids plus any exception message. logEvent
 * collects the optional identifiers into an attribute map and sends it under a fixed event name,
 * feature and region.
 */
package app.ftc.breadcrumb

import app.analytics.Analytics
import app.analytics.Analytics.ActionName
import app.analytics.Analytics.ElementId
import app.analytics.Analytics.EventName
import app.analytics.Analytics.NavSource
import app.analytics.Analytics.ParamKey
import app.analytics.trackFeatureAction
import breadcrumbs.AttributeKey
import breadcrumbs.StringEncoder
import breadcrumbs.validate
import com.weldaza.fma.feature.ftc.logs.FTCBreadCrumbStatus

object FtcBreadCrumbLogger {

    fun logBreadCrumb(
        status: FTCBreadCrumbStatus,
        contractId: String?,
        studioId: String?,
        location: String,
        exception: Exception? = null
    ) {
        // Only the exception's message is sent. A null exception, or one without a message, leaves
        // out the error attribute.
        logEvent(
            action = ActionName.captureScreenshot,
            status = status,
            screen = StringEncoder.encode(location),
            preSignedUrl = null,
            errorMessage = exception?.message,
            orderId = null,
            recordId = null,
            cartID = null,
            userId = null,
            contractID = contractId,
            studioId = studioId
        )
    }

    fun logEvent(
        action: String,
        status: FTCBreadCrumbStatus,
        screen: String = Analytics.Screens.cart.screen,
        userId: String? = null,
        cartID: String? = null,
        recordId: String? = null,
        orderId: String? = null,
        contractID: String? = null,
        studioId: String? = null,
        preSignedUrl: String? = null,
        errorMessage: String? = null
    ) {
        // Each attribute below is added only when its value is non-null, so absent values are left
        // out of the event rather than sent as nulls.
        val requestDate = mutableMapOf<AttributeKey, Any>()

        userId?.let { requestDate.put(ParamKey.userId, it) }

        cartID?.let { requestDate.put(ParamKey.cartId, it) }

        recordId?.let { requestDate.put(ParamKey.recordId, it) }

        orderId?.let { requestDate.put(ParamKey.orderId, it) }

        contractID?.let { requestDate.put(ParamKey.contractId, it) }

        studioId?.let { requestDate.put(ParamKey.studioId, it) }

        preSignedUrl?.let { requestDate.put(ParamKey.preSignedUrl, it) }

        errorMessage?.let { requestDate.put(ParamKey.errorMessage, it) }

        // The status enum's name goes through validate before it is sent, and screen defaults to
        // the cart screen when the caller gives none.
        trackFeatureAction(
            name = EventName.ftcAuditLog,
            feature = ElementId.cartCheckout,
            region = NavSource.paymentFlow,
            screen = screen,
            action = action,
            status = status.name.validate(),
            additionalAttributes = requestDate
        )
    }
}
