/*
 * Supplies access tokens, with the caller choosing the FetchPolicy for each request.
 */
package app.datasource

import com.galrelor.android.auth.okhttp.domain.model.AccessToken

interface AuthorizationRepository {
    suspend fun getAccessToken(source: FetchPolicy?): AccessToken
}
