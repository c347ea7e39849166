package com.weldaza.fma.feature.profile.domain.interactor

import app.preferences2.ConsumerProfileOptInRules
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Evaluates which opt-in defaults and capabilities apply for consumer profile management.
 *
 * Country-specific rules are read from the flag [ProductFlags.CONSUMER_PROFILE_OPT_IN_RULES]:
 *
 * ```json
 * {
 *     "countriesEnableEmailByDefault": [...],
 *     "countriesWithWhatsApp": [...]
 * }
 * ```
 *
 * - `countriesEnableEmailByDefault`: Consumers in listed countries enable email opt-in by default.
 * - `countriesWithWhatsApp`: Consumers in listed countries can sign up for WhatsApp.
 */
class GetConsumerProfileOptInRules(
    private val getSiteSettings: GetSiteSettings,
) : FlowUseCase<Unit, ConsumerProfileOptInRules> {

    override operator fun invoke(
        param: Unit?
    ) : Flow<ConsumerProfileOptInRules> {
        // Cold flow: each collection reads the site settings and the flag again and emits exactly
        // one value.
        return flow {
            val siteSettings = getSiteSettings.fetchSiteSettings()
            val countryCode = siteSettings.locationCountryCode

            val flagJson = ProductFlags.CONSUMER_PROFILE_OPT_IN_RULES.getStringValue()
            // A missing flag leaves optInModel null, and every country then gets both rules false.
            val optInModel = flagJson?.let {
                try {
                    Gson().fromJson(it, ConsumerOptInRulesFlagModel::class.java)
                } catch (e: Exception) {
                    // If parsing fails, use default (empty rules)
                    ConsumerOptInRulesFlagModel()
                }
            }

            // Exact, case-sensitive match of the site's two-letter code against the flag's list
            // entries.
            val enableEmailByDefault = countryCode in (optInModel?.countriesEnableEmailByDefault
                ?: emptyList<String>())
            val whatsAppSignupEnabled = countryCode in (optInModel?.countriesWithWhatsApp
                ?: emptyList<String>())

            emit(
                ConsumerProfileOptInRules(
                    isEmailDefaultEnabled = enableEmailByDefault,
                    isWhatsAppEnabled = whatsAppSignupEnabled
                )
            )
        }
    }

    /**
     * Every field has a default, so Kotlin also generates a no-arg constructor; Gson uses it, and
     * a key missing from the flag JSON stays an empty list.
     */
    data class ConsumerOptInRulesFlagModel(
        @SerializedName("countriesEnableEmailByDefault")
        val countriesEnableEmailByDefault: List<String> = emptyList(),
        @SerializedName("countriesWithWhatsApp")
        val countriesWithWhatsApp: List<String> = emptyList()
    )
}
