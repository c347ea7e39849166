/*
 * Builds a Ktor HttpClient that logs traffic, reads and writes JSON, sends JSON headers by default
 * and attaches bearer tokens. The current tokens and log level sit in mutable holder objects
 * stored in the client's attributes, so they can be changed after the client is built. Only
 * clients made by createHttpClient carry those attributes, so changeAuthTokens and changeLogLevel
 * need one of them.
 */
package com.lorrenor.dalrono.networking

import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.headers
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.AttributeKey
import kotlinx.serialization.json.Json
import platform.createHttpClientEngine
import platform.getLogger

private val TokenHolderKey = AttributeKey<TokenHolder>("DalroNo-TokenHolder")

private val LogLevelHolderKey = AttributeKey<LogLevelHolder>("DalroNo-LogLevelHolder")

fun changeAuthTokens(
    httpClient: HttpClient,
    authToken: String,
    refreshToken: String,
) {
    // Ktor's attribute lookup throws if the key is absent, which happens for a client not built
    // here.
    val tokenHolder = httpClient.attributes[TokenHolderKey]
    tokenHolder.accessToken = authToken
    tokenHolder.refreshToken = refreshToken
    // Clearing the cached tokens makes the bearer provider call loadTokens again, so it picks up
    // the new holder values.
    httpClient.authProviders.filterIsInstance<BearerAuthProvider>().first().clearToken()
}

fun changeLogLevel(
    httpClient: HttpClient,
    logLevel: HttpClientLogLevel,
) {
    httpClient.attributes[LogLevelHolderKey].level = logLevel
}

/**
 * Without a level argument, logging starts at ALL.
 */
fun createHttpClient(
    authToken: String,
    refreshToken: String,
): HttpClient = createHttpClient(authToken, refreshToken, HttpClientLogLevel.ALL)

fun createHttpClient(
    authToken: String,
    refreshToken: String,
    logLevel: HttpClientLogLevel,
): HttpClient {
    // The loadTokens lambda and the attributes share these same holder instances.
    val tokenHolder = TokenHolder(accessToken = authToken, refreshToken = refreshToken)
    val logLevelHolder = LogLevelHolder(level = logLevel)
    return HttpClient(engine = createHttpClientEngine()) {
        install(plugin = Logging) {
            logger = LevelAwareLogger(delegate = getLogger(), levelHolder = logLevelHolder)
            // The plugin's level is fixed at install, so LevelAwareLogger gets the holder, which
            // can be changed later.
            level = LogLevel.ALL
        }
        install(plugin = ContentNegotiation) {
            // Unknown keys are ignored, and invalid or null input for non-nullable fields falls
            // back to defaults.
            json(json = Json {
                ignoreUnknownKeys = true
                isLenient = true
                encodeDefaults = true
                coerceInputValues = true
                explicitNulls = false
            })
        }
        defaultRequest {
            headers {
                append(name = HttpHeaders.Accept, value = ContentType.Application.Json.toString())
            }
            contentType(type = ContentType.Application.Json)
        }
        install(plugin = Auth) {
            bearer {
                // The holder is read on each call, so updated tokens are used once the cache is
                // cleared.
                loadTokens {
                    BearerTokens(
                        accessToken = tokenHolder.accessToken,
                        refreshToken = tokenHolder.refreshToken,
                    )
                }
                // Send the token up front only to the API host
                sendWithoutRequest { request -> request.url.host == "api.service.example" }
            }
        }
    }.also {
        // These attributes are what both change functions look up.
        it.attributes.put(key = TokenHolderKey, value = tokenHolder)
        it.attributes.put(key = LogLevelHolderKey, value = logLevelHolder)
    }
}
