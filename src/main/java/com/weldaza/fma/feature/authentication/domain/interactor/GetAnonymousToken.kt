package com.weldaza.fma.feature.authentication.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.datasource.AuthorizationRepository
import app.datasource.FetchPolicy
import com.weldaza.fma.core.domain.UseCase
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import java.util.concurrent.TimeUnit

/**
 * Use case that provides an anonymous access token, ensuring it’s valid at call time.
 * If the stored token expires within the next 10 minutes, it is refreshed and returned; otherwise, the current token is returned.
 */
@StabilityInferred(parameters = 0)
class GetAnonymousToken(
    private val repository: AuthorizationRepository
) : UseCase<Unit, AccessToken> {

    override suspend fun invoke(param: Unit?): AccessToken {
        val currentToken = repository.getAccessToken(null)
        val now = System.currentTimeMillis()
        val expiresAt = currentToken.expirationMs()

        // A token expiring exactly 10 minutes from now is still returned. One expiring 9 minutes
        // out, or already expired, is refreshed.
        return if (expiresAt >= now + REFRESH_THRESHOLD_MS) {
            currentToken
        } else {
            repository.getAccessToken(FetchPolicy.Cached)
        }
    }

    companion object {
        /**
         * 10 minutes converts to 600,000 ms.
         */
        private val REFRESH_THRESHOLD_MS = TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES)
    }
}
