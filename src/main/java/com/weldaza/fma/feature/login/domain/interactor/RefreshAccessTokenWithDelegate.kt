/*
 * Gets a token from the repository's delegate refresh, but first runs the general refresh when the
 * stored token reports that it needs one. If that general refresh yields null, the method stops
 * early and returns null without calling the delegate. Progress goes to a tagged log, and the
 * delegate call itself is also tracked in analytics. Any throwable ends in a failure log, a
 * failure event and a null result.
 */
package com.weldaza.fma.feature.login.domain.interactor

import app.analytics.Analytics
import app.analytics.trackFailureDetails
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.core.domain.UseCase
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import app.datasource.AuthRepository
import logging.Logger2

/**
 * Interactor providing a single method to refresh the UserToken through the delegate,
 * refreshing it the general way first when the current token needs it.
 * Returns null if anything goes wrong
 */
internal class RefreshAccessTokenWithDelegate(
    private val tokenRepository: AuthRepository,
    private val refreshAccessToken: RefreshAccessToken
) : UseCase<Unit, AccessToken?> {

    override suspend operator fun invoke(param: Unit?): AccessToken? {
        return try {
            logDelegate("Delegate Token Refresh started")
            // A null stored token skips this pre-check entirely and goes straight to the delegate
            // refresh.
            tokenRepository.getAccessToken()?.let { returnedToken ->
                if (returnedToken.needsRefresh()) {
                    logDelegate("Token needs refresh, performing general refresh first")
                    refreshAccessToken()?.let {
                        //does nothing
                    } ?: run {
                        logDelegate("General token refresh returned null, aborting delegate refresh")
                        // This returns from invoke itself, not just from the lambda, so no
                        // delegate status events are tracked on this path.
                        return null
                    }
                }
            }

            logDelegateStatus(
                trace = CancelEventLabels.started
            )
            val response = tokenRepository.refreshTokenWithDelegate()
            logDelegateStatus(
                trace = CancelEventLabels.success
            )

            logDelegate("Delegate Token Refresh successful")
            return response
        } catch (e: Throwable) {
            logDelegate("Delegate Token Refresh Failed - ${e.getErrorMessage()}")
            logDelegateStatus(
                trace = CancelEventLabels.failure,
                errorMessage = e.getErrorMessage()
            )
            null
        }
    }

    private fun logDelegate(message: String) {
        Logger2.tag("DelegateTokenRefresh").log(message)
    }

    private fun logDelegateStatus(
        trace: String,
        errorMessage: String? = null
    ) {
        trackFailureDetails(
            trace,
            region = Analytics.NavSource.app,
            screen = Analytics.Screens.app.screen,
            action = Analytics.ActionName.tokenDelegation,
            errorMessage
        )
    }

    /**
     * Falls back to toString() when the message is null, so the log line and the analytics event
     * always get non-null text.
     */
    private fun Throwable.getErrorMessage(): String = message ?: toString()
}
