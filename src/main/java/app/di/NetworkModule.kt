/*
 * Defines the two Retrofit service singletons. Each is built from one shared Retrofit builder, an
 * OkHttpClient chosen by the caller, and a base URL string looked up by qualifier. The qualifier
 * getters let other modules register the client and the URL strings under the same names this
 * module reads.
 */
package app.di

import api.ApiService
import api.StudioVideoApi
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

private val okHttpClientQualifier = named("com.galrelor.videoplayer.okhttpclient.base")
private val virtualWellnessBaseUrlQualifier = named("com.galrelor.videoplayer.virtualWellness.baseUrl")
private val contentManagementBaseUrlQualifier = named("com.galrelor.videoplayer.contentmanagementapi.baseUrl")
private val retrofitQualifier = named("com.galrelor.videoplayer.retrofit")

internal fun getOkHttpClientQualifier(): StringQualifier = okHttpClientQualifier
internal fun getVirtualWellnessBaseUrlQualifier(): StringQualifier = virtualWellnessBaseUrlQualifier
internal fun getContentManagementBaseUrlQualifier(): StringQualifier = contentManagementBaseUrlQualifier

/**
 * The client qualifier comes from the caller, so the OkHttpClient used here is whatever bean is
 * registered under that name.
 */
internal fun networkModule(okHttpClientQualifier: Qualifier) = module {
    defineNetworkBeans(okHttpClientQualifier)
}

private fun Module.defineNetworkBeans(okHttpClientQualifier: Qualifier) {
    single(retrofitQualifier) { createRetrofitBuilder(get()) }
    single<ApiService> {
        val retrofitBuilder = get<Retrofit.Builder>(retrofitQualifier)
        val okHttpClient = get<OkHttpClient>(okHttpClientQualifier)
        // The builder is one shared instance that keeps the last values set, so each service sets
        // its own base URL and client right before build(). toHttpUrl throws on a malformed URL.
        retrofitBuilder
            .baseUrl(get<String>(contentManagementBaseUrlQualifier).toHttpUrl())
            .client(okHttpClient)
            .build()
            .create(ApiService::class.java)
    }
    single<StudioVideoApi> {
        val retrofitBuilder = get<Retrofit.Builder>(retrofitQualifier)
        val okHttpClient = get<OkHttpClient>(okHttpClientQualifier)
        retrofitBuilder
            .baseUrl(get<String>(virtualWellnessBaseUrlQualifier).toHttpUrl())
            .client(okHttpClient)
            .build()
            .create(StudioVideoApi::class.java)
    }
}
