/*
 * Decides whether the transaction fee disclosure applies to a country. `isRequiredFor` reads both
 * flags on every call and passes them to `isEnabledForCountry`, which holds the actual logic and
 * can also be called with explicit values.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Centralized policy for whether transaction fee disclosure should be displayed.
 *
 * The feature is controlled by:
 * - Development flag: `ENABLE_TRANSACTION_FEE_DISCLOSURE`
 * - Product flag `TRANSACTION_FEE_DISCLOSURE`, holding the countries as JSON: `{ "countries": [...] }`
 */
@Instrumented
object TransactionFeeDisclosurePolicy {

    @StabilityInferred(parameters = 0)
    data class TransactionFeeDisclosureFlagModel(
        @SerializedName("countries") val countries: List<String> = emptyList(),
    )

    internal fun isEnabledForCountry(
        isFeatureEnabled: Boolean,
        countriesJson: String?,
        countryCode: String?,
    ): Boolean {
        if (!isFeatureEnabled) return false
        /**
         * A null or blank country code returns false before any JSON is parsed.
         */
        if (countryCode.isNullOrBlank()) return false

        // Unparseable JSON falls back to an empty country list
        val countries = countriesJson?.let { json ->
            try {
                // If parsing returns null instead of throwing, `?.countries` and `orEmpty` still
                // produce an empty list.
                GsonInstrumentation.fromJson(Gson(), json, TransactionFeeDisclosureFlagModel::class.java)
            } catch (e: Exception) {
                TransactionFeeDisclosureFlagModel()
            }?.countries
        }.orEmpty()

        /**
         * Matching ignores case, so a configured `["us"]` with code `"US"` returns true.
         */
        return countries.any { configuredCountry ->
            configuredCountry.equals(countryCode, ignoreCase = true)
        }
    }

    fun isRequiredFor(countryCode: String?): Boolean {
        return isEnabledForCountry(
            isFeatureEnabled = DevelopmentFlags.ENABLE_TRANSACTION_FEE_DISCLOSURE.isEnabled(),
            countriesJson = ProductFlags.TRANSACTION_FEE_DISCLOSURE.getStringValue(),
            countryCode = countryCode,
        )
    }
}
