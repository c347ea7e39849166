/*
 * Builds and sends page-load breadcrumbs for the card 3DS webview. sendCartBreadcrumb checks a
 * development flag first. It then has withLoadDetails lay the optional timing, error type and HTTP
 * status onto a copy of the base attributes, and passes the result to trackFeatureAction with
 * fixed event, feature, screen and action names. The caller's base map is never mutated, because
 * withLoadDetails works on a toMutableMap copy.
 */
package app.analytics

import breadcrumbs.AttributeKey
import com.weldaza.fma.core.flags.DevelopmentFlags

object CartBreadcrumbs {

    /**
     * @param errorType Error type attribute, added when set.
     * @param httpStatusCode HTTP status code attribute, added when set.
     */
    fun withLoadDetails(
        cartBreadcrumbBase: Map<breadcrumbs.AttributeKey, Any>,
        pageLoadTimeMs: Long?,
        errorType: String?,
        httpStatusCode: Int?,
    ): Map<breadcrumbs.AttributeKey, Any> = cartBreadcrumbBase.toMutableMap().apply {
        // Each null argument leaves its key untouched, so a value already in the base map
        // survives. A non-null argument overwrites it.
        if (pageLoadTimeMs != null) put(Analytics.ParamKey.pageLoadTimeMs, pageLoadTimeMs)
        if (errorType != null) put(Analytics.ParamKey.errorType, errorType)
        if (httpStatusCode != null) put(Analytics.ParamKey.httpStatusCode, httpStatusCode)
    }

    /**
     * Sends a page load breadcrumb for the given outcome when
     * [DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS] is on.
     */
    fun sendCartBreadcrumb(
        cartBreadcrumbBase: Map<breadcrumbs.AttributeKey, Any>,
        region: String,
        status: String,
        pageLoadTimeMs: Long? = null,
        errorType: String? = null,
        httpStatusCode: Int? = null
    ) {
        // With the flag off, no attributes are built and no event is sent.
        if (DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled()) {
            val attributes =
                withLoadDetails(cartBreadcrumbBase, pageLoadTimeMs, errorType, httpStatusCode)
            trackFeatureAction(
                name = Analytics.EventName.card3dsWebview,
                feature = Analytics.ElementId.paymentAuthorization,
                region = region,
                screen = Analytics.Screens.card3dsWebview.name,
                action = Analytics.ActionName.pageLoad,
                status = status,
                additionalAttributes = attributes,
            )
        }
    }
}
