/*
 * Records analytics breadcrumbs for the add-card and SCA checkout steps: two screen views when
 * each step starts and two feature actions carrying a status when each ends. Every public recorder
 * does nothing unless the development flag is on. Each builds a fresh attribute map from the cart
 * context and card scheme, then adds error details. It passes that map only when it is non-empty,
 * and it normalizes the region before sending.
 */
@file:JvmName("CartBreadcrumbs")

package com.weldaza.fma.feature.buy

import app.analytics.Analytics
import app.analytics.sendScreenView
import app.analytics.trackFeatureAction
import com.android.volley.VolleyError
import com.weldaza.fma.core.flags.DevelopmentFlags
import breadcrumbs.AttributeKey
import breadcrumbs.RegionValue
import breadcrumbs.validate

fun recordAddCardStart(
    cartContext: Map<AttributeKey, Any>?,
    cardSchemeFromNewCard: String?,
    appRegion: String?,
) {
    if (!DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled()) {
        return
    }
    // The map is new on each call, so the error helpers below can change it without touching the
    // caller's cartContext.
    val attributes = buildAttributes(cartContext = cartContext, cardSchemeFromNewCard = cardSchemeFromNewCard)
    sendScreenView(
        screenView = Analytics.Screens.addBillingDetails,
        feature = Analytics.ElementId.addCard,
        region = resolveRegion(region = appRegion),
        additionalAttributes = attributes.takeIf { it.isNotEmpty() },
    )
}

fun recordAddCardResult(
    status: String,
    cartContext: Map<AttributeKey, Any>?,
    cardSchemeFromNewCard: String?,
    validationErrors: List<String>?,
    uploadError: Throwable?,
    appRegion: String?,
) {
    if (!DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled()) {
        return
    }
    val attributes = buildAttributes(cartContext = cartContext, cardSchemeFromNewCard = cardSchemeFromNewCard)
    // Error keys are written after the cart context is copied, so they replace any entry under the
    // same key that came from the cart context.
    addValidationErrors(attributes, validationErrors)
    // Only the add-card result takes a thrown error; the SCA result records validation errors
    // alone.
    if (uploadError != null) {
        addErrorAttributes(attributes, uploadError)
    }
    trackFeatureAction(
        name = Analytics.EventName.saveCard,
        feature = Analytics.ElementId.addCard,
        region = resolveRegion(region = appRegion),
        screen = Analytics.Screens.addBillingDetails.screen,
        action = Analytics.ActionName.save,
        status = status.validate(),
        additionalAttributes = attributes.takeIf { it.isNotEmpty() },
    )
}

fun recordScaStart(
    cartContext: Map<AttributeKey, Any>?,
    appRegion: String?,
) {
    if (!DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled()) {
        return
    }
    // The card scheme is always null here, so only the cart context can fill the attributes.
    val attributes = buildAttributes(cartContext = cartContext, cardSchemeFromNewCard = null)
    sendScreenView(
        screenView = Analytics.Screens.addCardDetails,
        feature = Analytics.ElementId.addCard,
        region = resolveRegion(region = appRegion),
        additionalAttributes = attributes.takeIf { it.isNotEmpty() },
    )
}

fun recordScaResult(
    status: String,
    cartContext: Map<AttributeKey, Any>?,
    cardSchemeFromNewCard: String?,
    validationErrors: List<String>?,
    appRegion: String?,
) {
    if (!DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled()) {
        return
    }
    val attributes = buildAttributes(cartContext = cartContext, cardSchemeFromNewCard = cardSchemeFromNewCard)
    addValidationErrors(attributes, validationErrors)
    trackFeatureAction(
        name = Analytics.EventName.validateCardDetails,
        feature = Analytics.ElementId.addCard,
        region = resolveRegion(region = appRegion),
        screen = Analytics.Screens.addCardDetails.screen,
        action = Analytics.ActionName.next,
        status = status.validate(),
        additionalAttributes = attributes.takeIf { it.isNotEmpty() },
    )
}

/**
 * A LinkedHashMap keeps the cart context's entries in their original order, and the card scheme
 * follows them. A null context and a null or blank scheme give an empty map, which the callers
 * turn into null attributes.
 */
fun buildAttributes(
    cartContext: Map<AttributeKey, Any>?,
    cardSchemeFromNewCard: String?,
): MutableMap<AttributeKey, Any> =
    LinkedHashMap<AttributeKey, Any>().apply {
        cartContext?.let { putAll(it) }
        cardSchemeFromNewCard?.takeIf { it.isNotBlank() }?.let {
            put(Analytics.ParamKey.cardScheme, it)
        }
    }

private fun addValidationErrors(
    attrs: MutableMap<AttributeKey, Any>,
    validationErrors: List<String>?,
) {
    // A null or empty list adds nothing. The list ["cvv", "expiry"] is stored as "cvv,expiry",
    // with no spaces.
    validationErrors?.takeIf { it.isNotEmpty() }?.let { errors ->
        val joined = errors.joinToString(separator = ",")
        attrs[Analytics.ParamKey.errorMessage] = joined
    }
}

private fun addErrorAttributes(
    attrs: MutableMap<AttributeKey, Any>,
    t: Throwable,
) {
    // A null or blank message falls back to toString(), which includes the class name. The result
    // is then cut to its first 500 characters.
    val msg = t.message?.takeIf { it.isNotBlank() } ?: t.toString()
    attrs[Analytics.ParamKey.failureReason] = msg.take(n = 500)
    // Java gives anonymous classes an empty simpleName, so the fully qualified name is used in
    // that case.
    attrs[Analytics.ParamKey.errorType] = t.javaClass.simpleName.ifBlank { t.javaClass.name }
    if (t !is VolleyError) {
        return
    }
    val networkResponse = t.networkResponse
    if (networkResponse != null) {
        val code = networkResponse.statusCode
        // The HTTP status code is recorded only for a VolleyError whose networkResponse exists and
        // whose statusCode is positive. Any other throwable gets only the message and type.
        if (code > 0) {
            attrs[Analytics.ParamKey.httpStatusCode] = code
        }
    }
}

private fun resolveRegion(region: String?): String {
    // Surrounding whitespace is trimmed first. Null, "" and "   " all fall back to the in-app
    // navigation source.
    val raw = region?.trim().orEmpty()
    return if (raw.isEmpty()) {
        Analytics.NavSource.app
    } else {
        RegionValue.of(rawRegion = raw)
    }
}
