/*
 * Sends each breadcrumb to every configured logger after filtering it by verbosity and adding a
 * timestamp, and also echoes it to the Kermit log.
 */
package analytics

import com.cyvotor.cyvalin.analytics.BreadcrumbLevel
import com.cyvotor.cyvalin.analytics.BreadcrumbVerbosity
import co.touchlab.kermit.Logger
import java.util.concurrent.CancellationException

internal class CompositeBreadcrumbLogger(
    private val loggers: List<BreadcrumbLogger>,
    private val verbosity: BreadcrumbVerbosity
) : BreadcrumbLogger {
    private val logger = Logger.withTag("CyvaLin")

    fun commonMetadata(): Map<String, Any> =
        mapOf(
            "timestamp" to kotlinx.datetime.Clock.System.now().toEpochMilliseconds()
        )

    override fun log(breadcrumb: Breadcrumb) {
        // Under MINIMAL verbosity, DEBUG crumbs are dropped before any logger or the console sees
        // them.
        if (verbosity == BreadcrumbVerbosity.MINIMAL && breadcrumb.level == BreadcrumbLevel.DEBUG) return

        // The breadcrumb's own metadata is added after the common metadata, so a caller's
        // "timestamp" key overrides the generated one.
        val processed = breadcrumb.copy(metadata = commonMetadata() + breadcrumb.metadata)
        logger.i { "[CRUMB]: ${processed.name} | ${processed.metadata}" }
        // A failing logger does not stop the others; only cancellation is propagated
        loggers.forEach { logger ->
            try {
                logger.log(processed)
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    throw e
                }
            }
        }
    }
}
