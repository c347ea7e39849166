/*
 * Registers a capturing EventLogger with the global LoggerRegistry and checks what
 * createStatusBreadcrumb and createViewBreadcrumb produce as ExperimentLogEvents: the name with a
 * status or view suffix, and the attribute map. The sink is removed after each test because the
 * registry is shared by every test in the JVM.
 */
package breadcrumbs

import analytics.AnalyticsTracker
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import eventlog.LoggerRegistry
import logging.AnalyticsEvent
import logging.EventLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class BreadcrumbsTest {

    private val received = mutableListOf<ExperimentLogEvent>()
    /**
     * Accepts only ExperimentLogEvent, so other tracked event types never land in received.
     */
    private val sink = object : EventLogger {
        override fun isLoggable(log: AnalyticsEvent) = log is ExperimentLogEvent
        override fun log(log: AnalyticsEvent) {
            received += log as ExperimentLogEvent
        }
    }

    @After
    fun removeSink() = LoggerRegistry.remove(sink)

    @Test
    fun statusBreadcrumbReachesTheRegisteredLoggersWithItsAttributes() {
        LoggerRegistry.add(sink)
        AnalyticsTracker.track(
            createStatusBreadcrumb(
                name = "Checkout",
                breadcrumbType = BreadcrumbType.FEATURE,
                region = "cart",
                feature = "cart-checkout",
                action = "tap",
                status = CancelEventLabels.started,
                additionalAttributes = mapOf(AttributeKey.Custom("cartId") to 42, AttributeKey.ActionState to "retry"),
            )
        )
        // This is not a breadcrumb; received.single() below fails if the sink let it through.
        AnalyticsTracker.track(ClassItemKt("custom", "ignored", emptyMap()))

        val event = received.single()
        assertEquals("Checkout: started", event.experimentName)
        // The expected map shows that ActionState overrides the status attribute ("retry" replaces
        // "started") while the name keeps "started", that region is stored as appRegion and that a
        // Custom key keeps its plain name.
        assertEquals(
            mapOf(
                "breadcrumbType" to "feature", "feature" to "cart-checkout", "action" to "tap",
                "status" to "retry", "appRegion" to "cart", "cartId" to 42,
            ),
            event.attributes,
        )
    }

    @Test
    fun viewBreadcrumbLeavesOutAnUnknownRegion() {
        // The event is only built, not tracked; a null region adds no appRegion entry, and the
        // expected screen value is "home-screen".
        val event = createViewBreadcrumb("Home", BreadcrumbType.SCREEN_VIEW, null, StringEncoder.encode(" Home Screen")) as ExperimentLogEvent
        assertEquals("Home: view", event.experimentName)
        assertEquals(mapOf("breadcrumbType" to "screenView", "screen" to "home-screen"), event.attributes)
    }
}
