/*
 * Wraps a set of delegate OAuth callbacks so that auth failures are recorded and a dropped token
 * becomes a forced logout. The constructor builds an OAuthTokenParam whose resource-error,
 * token-error, refresh-grant and token-dropped hooks point at private handlers here, and each
 * handler calls its delegate first and keeps that result. The first failing response since the
 * last reset is stored behind a mutex used as a one-shot latch, and the first HttpException is
 * stored beside it. When the token is dropped, handleUserLogout reports both, logs the user out,
 * installs an anonymous token and resets the state. A new non-null password token also resets it.
 */
package com.weldaza.fma.core.data

import app.analytics.Analytics
import app.analytics.trackErrorDetails
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.core.domain.Logout
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import com.galrelor.android.auth.okhttp.domain.interactor.param.OAuthTokenParam
import com.galrelor.android.auth.okhttp.domain.interactor.param.RefreshTokenGrantFactory
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.galrelor.android.auth.okhttp.domain.interactor.param.combineResourceErrorHandlers
import com.galrelor.android.auth.okhttp.domain.interactor.param.defaultRefreshTokenGrantFactory
import com.galrelor.android.auth.okhttp.domain.interactor.param.defaultTokenErrorHandler
import com.galrelor.android.auth.okhttp.domain.interactor.param.primaryResourceErrorHandler
import com.galrelor.android.auth.okhttp.domain.interactor.param.secondaryResourceErrorHandler
import com.galrelor.android.auth.okhttp.domain.interactor.result.HttpException
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import app.datasource.SessionManager
import errors.TokenErrorResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import auth.oauth.TokenRequest
import okhttp3.Response
import org.koin.java.KoinJavaComponent
import app.params5.LogoutUserParam
import java.util.concurrent.TimeUnit

class OAuthTokenParamFactory(
    clientConfiguration: ClientConfiguration,
    anonymousUserTokenStorage: TokenStorage,
    refreshBuffer: Long,
    refreshBufferUnits: TimeUnit,
    userLogoutReportingService: SessionManager,
    getAnonymousToken: GetAnonymousToken,
    anonymousTokenStorage: TokenStorage,
    passwordTokenStorage: AccessTokenStorage,
    delegateTokenErrorHandler: (Exception) -> TokenErrorResult = defaultTokenErrorHandler(),
    delegateResourceErrorHandler: (Response) -> Boolean = combineResourceErrorHandlers(primaryResourceErrorHandler(), secondaryResourceErrorHandler()),
    delegateTokenDroppedListener: () -> Unit = { },
    delegateRefreshTokenGrantFactory: RefreshTokenGrantFactory = defaultRefreshTokenGrantFactory(clientConfiguration),
    private val coroutineScope: CoroutineScope = MainScope(),
) {
    val tokenParam: OAuthTokenParam
    private val logoutReporter: SessionManager
    private val anonymousTokenInteractor: GetAnonymousToken
    private val anonymousTokenStorage: TokenStorage
    private val passwordTokenStorage: AccessTokenStorage
    private val delegateTokenErrorHandler: (Exception) -> TokenErrorResult
    private val delegateResourceErrorHandler: (Response) -> Boolean
    private val tokenDroppedListener: () -> Unit
    private val refreshTokenGrantFactory: RefreshTokenGrantFactory
    // Resolved from Koin only on first access through value, which happens inside
    // handleUserLogout.
    private val logoutUser: Lazy<LogoutUser> = KoinJavaComponent.inject(LogoutUser::class.java)
    // Used as a one-shot latch rather than around a critical section: tryLock in
    // captureTriggeringCall closes it and resetState reopens it.
    private val mutex: Mutex = Mutex()
    private val resourceErrorHandler: (Response) -> Boolean
    private val tokenErrorHandler: (Exception) -> TokenErrorResult
    private val refreshTokenGrantFactoryWrapper: RefreshTokenGrantFactory
    private val onTokenDropped: () -> Unit

    //Fields to store the response and the exception that caused the failure, reported on forced logout
    @Volatile
    private var triggeringResponse: Response? = null
    // Holds only the first HttpException since the last reset; see recordTriggeringException.
    private var triggeringException: HttpException? = null

    init {
        this.logoutReporter = userLogoutReportingService
        this.anonymousTokenInteractor = getAnonymousToken
        this.anonymousTokenStorage = anonymousTokenStorage
        this.passwordTokenStorage = passwordTokenStorage
        this.delegateTokenErrorHandler = delegateTokenErrorHandler
        this.delegateResourceErrorHandler = delegateResourceErrorHandler
        this.tokenDroppedListener = delegateTokenDroppedListener
        this.refreshTokenGrantFactory = delegateRefreshTokenGrantFactory
        // Runs for the lifetime of coroutineScope. Each non-null password token, such as one saved
        // after a fresh login, clears the captured failure so the next one can be recorded; null
        // emissions are ignored.
        coroutineScope.launch {
            passwordTokenStorage.observeToken().collect {
                if (it != null) {
                    resetState()
                }
            }
        }
        resourceErrorHandler = { response -> handleResponseError(response) }
        tokenErrorHandler = { exception -> handleTokenError(exception) }
        // Adds analytics and token saving around the delegate grant factory; the grant it returns
        // is the delegate's, unchanged.
        refreshTokenGrantFactoryWrapper = object : RefreshTokenGrantFactory {
            override fun createGrant(outdatedToken: AccessToken?): TokenRequest {
                // A non-null outdated token goes to the session manager before the refresh is
                // attempted; a null token skips this.
                outdatedToken?.let {
                    logoutReporter.saveToken(it)
                }
                // Two events are logged in order: the access token is marked failed, then the
                // refresh is marked started.
                trackErrorDetails(
                    status = CancelEventLabels.failed,
                    region = Analytics.NavSource.auth,
                    screen = Analytics.Screens.app.screen,
                    action = Analytics.ActionName.useAccessToken,
                    errorMessage = "Token null or needs refresh"
                )
                trackErrorDetails(
                    status = CancelEventLabels.started,
                    region = Analytics.NavSource.auth,
                    screen = Analytics.Screens.app.screen,
                    action = Analytics.ActionName.useRefreshToken
                )
                return refreshTokenGrantFactory.createGrant(outdatedToken)
            }
        }
        onTokenDropped = { handleTokenDropped() }
        // Built last because every hook it receives must already be assigned above; this is the
        // only public output of the class.
        tokenParam = OAuthTokenParam(
            clientConfiguration = clientConfiguration,
            anonymousUserTokenStorage = anonymousUserTokenStorage,
            onTokenDropped = onTokenDropped,
            refreshBuffer = refreshBuffer,
            refreshBufferUnits = refreshBufferUnits,
            refreshTokenGrantFactory = refreshTokenGrantFactoryWrapper,
            onTokenError = tokenErrorHandler,
            onResourceError = resourceErrorHandler,
        )
    }

    // Clears both captured failures and reopens the latch; isLocked is checked first because
    // unlocking an unlocked Mutex throws IllegalStateException.
    private fun resetState() {
        triggeringResponse = null
        triggeringException = null
        if (mutex.isLocked) mutex.unlock()
    }

    // Blocks the calling thread until the whole logout sequence finishes, so onTokenDropped
    // returns only after the anonymous token is in place.
    private fun handleUserLogout() = runBlocking {
        // Copied to locals first; resetState at the end clears the fields.
        val response = triggeringResponse
        val exception = triggeringException

        // Without a captured request URL the failure came from the refresh token call
        val action = if (response?.request?.url?.toString() == null) {
            Analytics.ActionName.useRefreshToken
        } else {
            Analytics.ActionName.useAccessToken
        }
        logAuthEventFrom(
            status = CancelEventLabels.failed,
            action = action,
            errorMessage = triggeringException?.errorMessage,
        )

        // Every field is nullable, so a logout with nothing captured still reports a source with
        // all values null.
        val logoutSource = Logout.LogoutSource.DexusAuth(
            triggeringRequestUrl = response?.request?.url?.toString(),
            triggeringResponseCode = response?.code,
            triggeringResponseMessage = response?.message,
            tokenResponseCode = exception?.httpStatusCode,
            tokenResponseMessage = exception?.errorMessage,
        )

        val logoutReason = LogoutReason.ForceLogout

        // The user is logged out first; the anonymous token is stored and the password token
        // cleared only afterwards.
        logoutUser.value(
            LogoutUserParam(
                reason = logoutReason,
                logoutSource = logoutSource
            )
        )

        //Replace with anonymous token
        val anonymousToken = anonymousTokenInteractor(Unit)
        anonymousTokenStorage.setToken(anonymousToken)

        // Saving null does not trigger the reset in the init collector, which skips nulls, so
        // resetState is called explicitly below.
        passwordTokenStorage.saveToken(null)


        // Reopens the latch so the first failure of the next session is captured.
        resetState()

    }

    /**
     * Delegates to the resource error handler; when it reports an error the response is captured
     * and the failure is logged.
     *
     * @param response the response object that is causing the failure
     *
     */
    private fun handleResponseError(response: Response): Boolean {
        // The delegate decides what counts as an error, and its verdict is returned unchanged, so
        // capturing never alters how OAuthTokenParam treats the response.
        val isUnauthorizedError = delegateResourceErrorHandler(response)
        if (isUnauthorizedError) {
            captureTriggeringCall(response)

            // The message joins code and status text, so a 401 with message Unauthorized logs "401
            // Unauthorized".
            logAuthEventFrom(
                status = CancelEventLabels.failed,
                action = Analytics.ActionName.useAccessToken,
                errorMessage = "${response.code} ${response.message}",
            )

        }
        return isUnauthorizedError
    }

    /**
     * Log auth event.
     *
     * @param status the event status label
     * @param action the action name
     * @param errorMessage optional error message
     *
     */
    private fun logAuthEventFrom(status: String, action: String, errorMessage: String?) {
        // These events go to the app region, unlike the createGrant events, which use the auth
        // region.
        trackErrorDetails(
            status = status,
            region = Analytics.NavSource.app,
            screen = Analytics.Screens.app.screen,
            action = action,
            errorMessage = errorMessage
        )
    }

    private fun recordTriggeringException(exception: HttpException) {
        // Later exceptions are dropped until resetState clears the field, so the reported
        // exception is the earliest one.
        if (triggeringException == null) triggeringException = exception
    }


    /*
     * Keeps the response that triggered the failure. The mutex is locked when the response is first
     * captured and unlocked on reset, so only the first response is kept.
     *
     * @param response the response object that is causing the failure
     *
     */
    private fun captureTriggeringCall(response: Response) {
        // The capture runs on the calling thread, so triggeringResponse is set before this method
        // returns.
        // tryLock succeeds only while the mutex is unlocked, so only the first response since
        // the last reset is stored.
        if (mutex.tryLock()) {
            triggeringResponse = response
        }
    }

    private fun handleTokenDropped() {
        // The delegate listener is notified before the forced logout begins.
        tokenDroppedListener.invoke()
        handleUserLogout()
    }

    /*
     * Keeps the first HttpException that caused a token error so it can be reported on logout.
     *
     * @param exception the exception object that is causing the failure
     *
     */
    private fun handleTokenError(exception: Exception): TokenErrorResult {
        // The delegate's result is returned as is; recording the exception is only a side effect,
        // and exceptions that are not HttpException are not recorded.
        val result = delegateTokenErrorHandler(exception)
        if (exception is HttpException) {
            recordTriggeringException(exception)
        }
        return result
    }

}
