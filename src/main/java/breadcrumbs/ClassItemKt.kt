package breadcrumbs

import logging.AnalyticsEvent

/** A custom event of a given [type], with its attributes. */
class ClassItemKt(
    val type: String,
    val name: String,
    val custom: Map<String, Any>,
) : AnalyticsEvent {
    override val tag: String = type
}

/** Key of a custom event attribute. */
typealias DomainIcon = AttributeKey
