package com.galrelor.android.auth.okhttp.domain.interactor.param

import com.galrelor.android.auth.okhttp.domain.model.AccessToken

/** Turns an access token into the stored form [T] and back. */
interface TokenSerializer<T> {
    fun serialize(token: AccessToken): T

    fun deserialize(input: T): AccessToken
}
