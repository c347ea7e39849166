/*
 * Connects the CyvaLin analytics SDK to the app. register builds a theme from brand color
 * resources and initializes the SDK at verbose level. The same private object is passed as both
 * its event tracker and its breadcrumb logger. That object writes each SDK event or breadcrumb it
 * receives into the app's own breadcrumb log.
 */
package breadcrumbs2

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import app.analytics.logBreadcrumb
import com.weldaza.fma.core.data.filterNonNullValues
import breadcrumbs.AttributeKey
import analytics.AnalyticsEvent
import analytics.Breadcrumb
import analytics.BreadcrumbLogger
import analytics.CyvaLinAnalytics
import analytics.EventTracker
import analytics.Observability
import com.weldaza.yogasenses.R
import com.galrelor.lumber.breadcrumb.NewRelicLog
import com.cyvotor.cyvalin.analytics.BreadcrumbVerbosity
import qrpayment.ThemeColors
import qrpayment.ThemeConfig

/**
 * Registers the app's brand colors and breadcrumb forwarding with the consumer payments SDK.
 */
object BreadcrumbReporter {

    private fun buildConfig(context: Context): ThemeConfig {
        // Starts from an empty color set and fills four slots from resources, turning each ARGB
        // int into a Compose Color; other slots keep their empty values.
        val colors = ThemeColors.createEmpty().copy(
            primary = Color(ContextCompat.getColor(context, R.color.primary_brand)),
            primaryText = Color(ContextCompat.getColor(context, R.color.primary_brand_contrast)),
            secondary = Color(ContextCompat.getColor(context, R.color.secondary_brand)),
            secondaryText = Color(ContextCompat.getColor(context, R.color.secondary_brand_contrast)),
        )
        // Only colors are overridden; every other theme setting keeps its default.
        return ThemeConfig.createDefault().copy(colors = colors)
    }

    fun register(context: Context) {
        CyvaLinAnalytics.initialize(
            Observability(
                analyticsTrackers = listOf(PaymentsBreadcrumbSink),
                breadcrumbLoggers = listOf(PaymentsBreadcrumbSink),
                breadcrumbVerbosity = BreadcrumbVerbosity.VERBOSE
            ),
            buildConfig(context)
        )
    }

    /**
     * Forwards consumer payments events and breadcrumbs to the app's breadcrumb log.
     */
    private object PaymentsBreadcrumbSink : EventTracker, BreadcrumbLogger {
        /**
         * Copies the non-null properties into a mutable map so the type attribute can be set; an
         * existing "type" property is stringified, otherwise the FEATURE type is used.
         */
        override fun track(event: AnalyticsEvent) {
            // Forward tracked events as breadcrumbs
            val attrs = event.properties.filterNonNullValues().toMutableMap()
            // Use the event's type if present, otherwise default to Feature
            attrs[AttributeKey.Type.TYPE.key()] =
                attrs["type"]?.toString() ?: NewRelicLog.BreadcrumbType.FEATURE.value()

            logBreadcrumb(event.name, attrs)
        }

        /**
         * Unlike track, no type attribute is added; only null metadata values are dropped.
         */
        override fun log(breadcrumb: Breadcrumb) {
            // Forward SDK breadcrumbs with a CyvaLin prefix
            val attrs = breadcrumb.metadata.filterNonNullValues().toMutableMap()

            logBreadcrumb("CyvaLin: ${breadcrumb.name}", attrs)
        }
    }
}
