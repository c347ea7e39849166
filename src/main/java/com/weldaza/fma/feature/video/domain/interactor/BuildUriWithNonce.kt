/*
 * Appends a nonce from ExchangeNonce to a base URL as a query parameter. If no nonce comes back,
 * the string is not an HTTP URL, or the exchange throws, the input is returned unchanged.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class BuildUriWithNonce(private val exchangeNonce: ExchangeNonce) : UseCase<String, String> {

    @Suppress("TooGenericExceptionCaught")
    override suspend fun invoke(param: String?): String {
        if (param == null) throw IllegalArgumentException("Base Url Param is null")
        var url = param
        try {
            exchangeNonce()?.let {
                url = param.toHttpUrlOrNull()?.newBuilder()
                    ?.addQueryParameter("nonce", it)
                    ?.toString()
                    ?: url
            }
        } catch (t: Throwable) {
            // Fall back to the URL without a nonce
            Logger.error(t, "Unable to exchange the nonce token")
        }
        return url
    }

    companion object
}
