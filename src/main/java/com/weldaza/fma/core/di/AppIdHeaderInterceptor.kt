/*
 * Stamps a fixed X-APP-ID header onto each outgoing OkHttp request, then passes it down the chain.
 */
package com.weldaza.fma.core.di

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
internal object AppIdHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()

        // The map has exactly one entry, so first() always finds it.
        val accessHeader = mapOf("X-APP-ID" to "n=bma-android;v=8.8.1;b=880100")
            .entries
            .first()

        // header() replaces any existing X-APP-ID value rather than adding a second one.
        requestBuilder.header(accessHeader.key, accessHeader.value)

        return chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
    }
}
