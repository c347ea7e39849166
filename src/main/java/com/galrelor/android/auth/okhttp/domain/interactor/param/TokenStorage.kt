package com.galrelor.android.auth.okhttp.domain.interactor.param

import com.galrelor.android.auth.okhttp.domain.model.AccessToken

/** Where the auth library keeps the current access token; null means none is stored. */
interface TokenStorage {
    fun getToken(): AccessToken?

    fun setToken(token: AccessToken?)
}
