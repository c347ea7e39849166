package com.galrelor.data.services

import com.galrelor.domain.Token

/** The session of the legacy Volley API: the user's token, else the app client's. */
interface SessionService {
    fun getToken(): Token?

    fun saveUserToken(token: Token)

    fun saveClientToken(token: Token)
}
