package auth.result

import com.galrelor.android.auth.okhttp.domain.model.AccessToken

/** The outcome of a token grant: the granted token, or why none was granted. */
sealed class TokenResult {
    data class Success(val token: AccessToken) : TokenResult()

    data class Failure(val exception: Exception) : TokenResult()
}
