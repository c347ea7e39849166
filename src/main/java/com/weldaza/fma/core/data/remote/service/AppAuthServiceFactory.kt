/*
 * Builds an AppAuth AuthorizationService from the stored Context and configuration, which defaults
 * to AppAuthConfiguration.DEFAULT.
 */
package com.weldaza.fma.core.data.remote.service

import android.content.Context
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService

open class AppAuthServiceFactory(
    private val context: Context,
    private val configuration: AppAuthConfiguration = AppAuthConfiguration.DEFAULT
) {
    /**
     * Each call constructs a new service, and a subclass can override how it is built.
     */
    open fun createAuthorizationService(): AuthorizationService {
        return AuthorizationService(context, configuration)
    }
}
