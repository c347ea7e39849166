/*
 * Refreshes the access token through the repository and reports each attempt to analytics: a
 * started event before the call, then either a success event or a failure event carrying the error
 * text. Any throwable from the refresh is absorbed, so callers only ever receive a token or null.
 */
package com.weldaza.fma.feature.login.domain.interactor

import app.analytics.Analytics
import app.analytics.trackErrorDetails
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.core.domain.UseCase
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import app.datasource.AuthRepository

/**
 * Interactor providing a single method to refresh the UserToken.
 * Returns null if anything goes wrong
 */
class RefreshAccessToken(
    private val tokenRepository: AuthRepository
) : UseCase<Unit, AccessToken?> {

    override suspend operator fun invoke(param: Unit?): AccessToken? {
        return try {
            logRefreshStatus(trace = CancelEventLabels.started)
            val response = tokenRepository.refreshToken()
            logRefreshStatus(trace = CancelEventLabels.success)
            response
        } catch (e: Throwable) {
            // Failure is tracked with the throwable's message so the event records why the refresh
            // failed, and the exception is not rethrown.
            logRefreshStatus(
                trace = CancelEventLabels.failure,
                errorMessage = e.getErrorMessage()
            )
            null
        }
    }

    private fun logRefreshStatus(
        trace: String,
        errorMessage: String? = null
    ) {
        trackErrorDetails(
            trace,
            Analytics.NavSource.app,
            Analytics.Screens.app.screen,
            Analytics.ActionName.useRefreshToken,
            errorMessage
        )
    }

    private fun Throwable.getErrorMessage(): String = message ?: toString()
}
