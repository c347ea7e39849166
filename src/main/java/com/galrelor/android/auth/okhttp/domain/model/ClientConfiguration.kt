package com.galrelor.android.auth.okhttp.domain.model

import okhttp3.Credentials

/**
 * The OAuth client the app signs in as: its id and secret, and the token endpoint they are sent to.
 */
data class ClientConfiguration(
    val clientId: String,
    val clientSecret: String,
    val tokenGrantUrl: String,
) {
    /** The HTTP Basic authorization value built from the client id and secret. */
    val basicToken: String
        get() = Credentials.basic(clientId, clientSecret)
}
