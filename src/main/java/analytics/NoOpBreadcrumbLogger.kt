/*
 * Discards every breadcrumb; CyvaLinAnalytics returns it before initialization.
 */
package analytics

internal object NoOpBreadcrumbLogger : BreadcrumbLogger {
    override fun log(breadcrumb: Breadcrumb) {}
}
