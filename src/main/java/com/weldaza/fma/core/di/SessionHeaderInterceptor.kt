/*
 * Adds an access header, built from the environment that is current when the call is made, to each
 * outgoing OkHttp request.
 */
package com.weldaza.fma.core.di

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import environment.EnvironmentManager
import api.headers.ApiKeyAccess
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
internal class SessionHeaderInterceptor(private val sessionProvider: EnvironmentManager) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        // The environment is read on every request, so a change applies to the next call. Only the
        // first header from ApiKeyAccess is sent, and if the map is empty, first() throws.
        val accessHeader = ApiKeyAccess(sessionProvider.getEnvironment())
            .getHeaders()
            .entries
            .first()

        requestBuilder.header(accessHeader.key, accessHeader.value)

        return chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
    }
}
