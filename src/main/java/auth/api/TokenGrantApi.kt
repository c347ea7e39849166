package auth.api

import auth.oauth.TokenRequest
import auth.result.TokenResult
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration

/** Asks the identity server of [ClientConfiguration] for a token by the given grant. */
interface TokenGrantApi {
    fun requestToken(tokenGrant: TokenRequest, clientConfiguration: ClientConfiguration): TokenResult
}
