/*
 * Copies each field of an access token one-to-one into the app's token response model.
 */
package app.auth.mapping

import app.auth.TokenResponse
import com.galrelor.android.auth.okhttp.domain.model.AccessToken

fun AccessToken.toTokenModel(): TokenResponse {
	return TokenResponse(
		accessToken = accessToken,
		expiresIn = expiresIn,
		refreshToken = refreshToken,
		scope = scope,
		tokenType = tokenType,
		authTime = authTime
	)
}
