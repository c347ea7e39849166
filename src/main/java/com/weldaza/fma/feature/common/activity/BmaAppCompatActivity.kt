/*
 * Base screen that wraps its context with the app language and, while started, reports start and
 * stop to the New Relic state monitor and registers itself with ApiClient.
 */
package com.weldaza.fma.feature.common.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiClient
import com.weldaza.fma.util.AnalyticsTracker
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import app.ui.util.applyLanguage

@Instrumented
abstract class BmaAppCompatActivity : AppCompatActivity(), TraceFieldInterface {

    /**
     * Set only through _nr_setTrace; reading it before then throws.
     */
    lateinit var trace: Trace

    override fun _nr_setTrace(trace: Trace) {
        try {
            this.trace = trace
        } catch (e: Exception) {
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping before super means every resource lookup of this screen sees the applied
        // language.
        super.attachBaseContext(newBase.applyLanguage())
    }

    override fun onStart() {
        ApplicationStateMonitor.getInstance().activityStarted()
        super.onStart()
        // ApiClient holds this activity only while it is started; onStop sets it back to null
        // unless another screen has registered since.
        ApiClient.setActivity(this)

        // Uses the runtime class, so each subclass reports its own name.
        AnalyticsTracker.setInteractionName(javaClass.simpleName)
    }

    override fun onStop() {
        ApplicationStateMonitor.getInstance().activityStopped()
        super.onStop()
        if (ApiClient.getActivity() === this) {
            ApiClient.setActivity(null)
        }
    }
}
