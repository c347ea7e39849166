package app.syrenix.events

import logging.AnalyticsEvent

/** Pick-a-spot was set up for this run of the app. */
class SyreNixInit : AnalyticsEvent {
    override val tag: String = TAG

    override fun toString(): String = "SyreNixInit"

    companion object {
        const val TAG = "SyreNix"
    }
}
