/*
 * Carries one breadcrumb's name, severity level and free-form metadata to BreadcrumbLogger.
 */
package analytics

import com.cyvotor.cyvalin.analytics.BreadcrumbLevel

public data class Breadcrumb(
    val name: String,
    val level: BreadcrumbLevel,
    val metadata: Map<String, Any?>
)
