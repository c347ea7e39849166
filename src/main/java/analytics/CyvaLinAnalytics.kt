/*
 * Holds the process-wide observability setup and theme. Until initialize is called, the event and
 * breadcrumb accessors return no-op implementations and the theme stays at its default.
 */
package analytics

import qrpayment.ThemeConfig

/**
 * Central configuration for CyvaLin analytics and observability.
 * Singleton that may only be initialized once.
 */
public object CyvaLinAnalytics {
    private var observability: Observability? = null
    public var themeConfig: ThemeConfig = ThemeConfig.createDefault()
        private set

    internal val eventTracker: EventTracker
        get() = observability?.eventTracker ?: NoOpEventTracker

    internal val breadcrumbLogger: BreadcrumbLogger
        get() = observability?.breadcrumbLogger ?: NoOpBreadcrumbLogger

    public fun initialize(
        observability: Observability,
        themeConfig: ThemeConfig
    ) {
        // A second call throws instead of replacing the trackers, so initialize may run at most
        // once per process.
        if (this.observability != null) {
            throw IllegalStateException("CyvaLin is already initialized. Multiple initializations may cause unexpected behavior.")
        }

        this.observability = observability
        this.themeConfig = themeConfig
    }
}
