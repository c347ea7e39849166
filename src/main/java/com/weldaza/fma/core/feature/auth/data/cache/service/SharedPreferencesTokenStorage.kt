/*
 * Persists one access token as a serialized string under a preference key and mirrors each write
 * into a state flow for observers.
 */
package com.weldaza.fma.core.feature.auth.data.cache.service

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenSerializer
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared preference access token storage implementation
 */
class SharedPreferencesTokenStorage(
    private val preferences: SharedPreferences,
    private val tokenConverter: TokenSerializer<String>,
    private val key: String
) : AccessTokenStorage {

    /**
     * Seeded from the stored token at construction; the getter only uses constructor parameters,
     * so it is ready this early.
     */
    private val accessTokenState = MutableStateFlow(accessToken)

    override var accessToken: AccessToken?
        get() {
            // A missing or blank entry reads as null instead of being deserialized.
            return if (preferences.contains(key) && !preferences.getString(key, "").isNullOrBlank()) {
                tokenConverter.deserialize(preferences.getString(key, "") ?: "")
            } else {
                null
            }
        }
        @SuppressLint("ApplySharedPref")
        set(value) {
            if (value == null) {
                // commit writes synchronously, so the value is stored before the flow updates
                // below.
                preferences.edit().remove(key).commit()
            } else {
                preferences.edit().putString(key, tokenConverter.serialize(value)).commit()
            }
            accessTokenState.value = value
        }

    override val accessTokenFlow: Flow<AccessToken?>
        get() = accessTokenState

}
