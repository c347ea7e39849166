package com.galrelor.connect.utils

import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import okhttp3.Credentials

/**
 * The server environments the app can talk to. Every base URL ends with "/" and comes from
 * [EndpointStore.baseUrlFor], so one base URL set there points every service at the same host
 * (each service under its own first path segment).
 */
enum class Endpoint(
    private val domain: String,
    val authScope: String,
    private val clientId: String,
    private val clientSecret: String,
    val v3ApiKey: String,
) {
    PRODUCTION(
        "service.example",
        "openid profile offline_access email phone Platform.Api.Consumer Platform.Api.Connect",
        "brandedapp.android",
        "brandedapp-android-secret",
        "brandedapp-production-key",
    ),
    INTEGRATION(
        "int.service.example",
        "openid profile offline_access email phone Platform.Api.Consumer Platform.Api.Connect",
        "brandedapp.android",
        "brandedapp-android-int-secret",
        "brandedapp-integration-key",
    ),
    DEVELOPMENT(
        "dev.service.example",
        "openid profile offline_access email phone Platform.Api.Consumer Platform.Api.Connect",
        "brandedapp.android",
        "brandedapp-android-dev-secret",
        "brandedapp-development-key",
    );

    val auth: String get() = url("identity")
    val api: String get() = url("api")
    val gateway: String get() = url("gateway")
    val userGateway: String get() = url("usergateway")
    val connect: String get() = url("connect")
    val engage: String get() = url("engage")
    val pushNotifications: String get() = url("push")
    val contentManagementApi: String get() = url("content")
    val virtualWellness: String get() = url("video")
    val fitmetrixApi: String get() = url("fitmetrix")
    val linkShortener: String get() = url("links")

    /** The client the identity server knows this app as; tokens are granted at auth + "connect/token". */
    val clientConfiguration: ClientConfiguration
        get() = ClientConfiguration(clientId, clientSecret, auth + "connect/token")

    /** Basic authorization header value of the app client, sent with token grants. */
    val baseHeader: String
        get() = Credentials.basic(clientId, clientSecret)

    internal fun url(service: String): String = EndpointStore.baseUrlFor(service, domain)
}
