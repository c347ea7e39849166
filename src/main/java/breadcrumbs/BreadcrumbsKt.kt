/*
 * Builds analytics events for status, view, action, feature and custom breadcrumbs. Each builder
 * puts attribute values into a string-keyed map, converting typed keys with key(), and wraps that
 * map in an event object. Entries from additionalAttributes are added last, so they overwrite any
 * built-in attribute that has the same key.
 */
package breadcrumbs

import logging.AnalyticsEvent
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType

/**
 * Creates a "status" event used to indicate an important status change.
 * Passing a region is optional, but should be supplied where available.
 */
fun createStatusBreadcrumb(
    name: String,
    breadcrumbType: BreadcrumbType,
    region: String?,
    feature: String,
    action: String,
    status: String,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap()
): AnalyticsEvent {
    // For example, name "Login" and status "success" give the event name "Login: success".
    val eventName = "$name: $status"
    val attrs = mutableMapOf<String, Any>(
        AttributeKey.Breadcrumb.key() to breadcrumbType.value(),
        AttributeKey.Feature.key() to feature,
        AttributeKey.Action.key() to action,
        AttributeKey.Status.key() to status
    )
    // When region is null, the attribute is left out entirely, because the map holds only non-null
    // values.
    region?.let {
        attrs[AttributeKey.Region.key()] = it
    }

    attrs.putAll(additionalAttributes.mapKeys { it.key.key() })
    return ExperimentLogEvent(eventName, attrs)
}

/**
 * Creates a "view" breadcrumb used to indicate rendering a screen.
 * Passing a region is optional, but should be supplied where available.
 */
fun createViewBreadcrumb(
    name: String,
    breadcrumbType: BreadcrumbType,
    region: String?,
    screen: String,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap()
): AnalyticsEvent {
    // The event name always ends in ": view", for example "Home: view".
    val eventName = "$name: view"
    val attrs = mutableMapOf<String, Any>(
        AttributeKey.Breadcrumb.key() to breadcrumbType.value(),
        AttributeKey.Screen.key() to screen
    )

    region?.let {
        attrs[AttributeKey.Region.key()] = it
    }

    attrs.putAll(additionalAttributes.mapKeys { it.key.key() })

    return ExperimentLogEvent(eventName, attrs)
}

fun createCustomEvent(
    type: String,
    name: String,
    customAttributes: Map<DomainIcon, Any>,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap()
): AnalyticsEvent {
    // Custom attributes go in first and additional attributes second, so an additional entry whose
    // key matches a custom one wins.
    val attrs: MutableMap<String, Any> = mutableMapOf()
    attrs.putAll(customAttributes.mapKeys { it.key.key() })
    attrs.putAll(additionalAttributes.mapKeys { it.key.key() })

    // Unlike the breadcrumb builders, this uses ClassItemKt with a separate type and name, and
    // adds no breadcrumb-type or region attribute.
    return ClassItemKt(
        type = type,
        name = name,
        custom = attrs
    )
}

/**
 * Creates an custom event which describes an action taken on a screen/view.
 */
fun createActionBreadcrumb(
    name: String,
    breadcrumbType: BreadcrumbType,
    region: String,
    action: String,
    view: String,
    additionalAttributes: Map<AttributeKey, Any> = emptyMap()
): AnalyticsEvent {
    val eventName = "$name: $action"
    // Region is non-null here, so it is always added.
    val attrs = mutableMapOf<String, Any>(
        AttributeKey.Breadcrumb.key() to breadcrumbType.value(),
        AttributeKey.Region.key() to region,
        AttributeKey.Action.key() to action,
        AttributeKey.View.key() to view,
    )
    attrs.putAll(additionalAttributes.mapKeys { it.key.key() })
    return ExperimentLogEvent(eventName, attrs)
}

/**
 * Uses name unchanged as the event name, with no suffix. additionalAttributes has no default, so
 * callers must always pass it.
 */
fun createFeatureBreadcrumb(
    name: String,
    breadcrumbType: BreadcrumbType,
    region: String,
    feature: String,
    additionalAttributes: Map<AttributeKey, Any>
): AnalyticsEvent {
    val attrs = mutableMapOf<String, Any>(
        AttributeKey.Breadcrumb.key() to breadcrumbType.value(),
        AttributeKey.Region.key() to region,
        AttributeKey.Feature.key() to feature
    )
    attrs.putAll(additionalAttributes.mapKeys { it.key.key() })
    return ExperimentLogEvent(name, attrs)
}
