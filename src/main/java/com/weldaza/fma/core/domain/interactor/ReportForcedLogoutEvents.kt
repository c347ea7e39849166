/*
 * Turns every logout the user did not start into an analytics event. The coroutine watches the
 * session flow, drops null entries and user-initiated logouts, maps each remaining ended session
 * to a token log event and tracks it.
 */
package com.weldaza.fma.core.domain.interactor

import analytics.AnalyticsTracker
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.core.domain.mapper.toTokenLogEvent
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import app.datasource.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ReportForcedLogoutEvents(
    private val userLogoutReportingService: SessionManager,
    private val dispatcherProvider: DispatcherProvider,
    private val mainCoroutineScope: CoroutineScope = MainScope(),
) : ParamResultFunction<Unit, Unit> {

    /**
     * Each call starts a separate collector on the default dispatcher that runs until
     * mainCoroutineScope is cancelled, so repeated calls track the same logout more than once.
     */
    override fun invoke(param: Unit?) {
        // Tracks every logout that was not started by the user
        mainCoroutineScope.launch(dispatcherProvider.defaultDispatcher) {
            userLogoutReportingService.observeSession().filterNotNull()
                .filter { endedSession ->
                    endedSession.logoutReason != LogoutReason.UserInitiated
                }.map { endedSession ->
                    endedSession.toTokenLogEvent()
                }.collect { analyticsEvent ->
                    AnalyticsTracker.track(analyticsEvent)
                }
        }
    }
}
