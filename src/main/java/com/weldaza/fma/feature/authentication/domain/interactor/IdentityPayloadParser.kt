/*
 * Decodes an access token's JWT into an identity payload, returning null when the token or its
 * string is null or parsing throws.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import com.weldaza.fma.core.data.remote.model.IdentityJwtPayload
import com.weldaza.fma.core.domain.Jwt
import com.google.gson.Gson
import com.galrelor.android.auth.okhttp.domain.model.AccessToken

fun parseIdentityJwtPayload(token: AccessToken?, gson: Gson): IdentityJwtPayload? =
    token?.accessToken?.let { runCatching { Jwt.parse(it, gson, IdentityJwtPayload::class.java).payload }.getOrNull() }
