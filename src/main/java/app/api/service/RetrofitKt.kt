package app.api.service

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates a [Retrofit] instance, through [Retrofit.Builder]. This method is used
 * to create the API service instances.
 *
 * @param okHttpClient Required by [Retrofit.Builder.client]
 * @param baseUrl Required by [Retrofit.Builder.baseUrl]
 * @return Retrofit service instance
 */
fun createRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl): Retrofit {
    // Retrofit consults converter factories in the order added, so the Date converter is tried
    // first.
    return Retrofit.Builder()
        .addConverterFactory(DateStringConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .build()
}
