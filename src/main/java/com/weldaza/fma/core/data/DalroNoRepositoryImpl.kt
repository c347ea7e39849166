/*
 * Serves standard IDs, business settings, consumer profile configuration and related lookups by
 * checking a local DAO first and falling back to the remote client. Successful network results for
 * standard IDs, consumer profile configuration and business settings are written back to their
 * DAOs in a detached IO coroutine, so the caller gets the value without waiting for the write.
 * Business settings, referral settings and the billing flag first resolve the site's studio
 * standard ID through getStandardId, which may itself hit the cache or the network. One site's
 * currency is kept in memory so getCurrency can answer synchronously after getBusinessSettings has
 * run. Client failures become null or false, except in cancelClass, which throws.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.BusinessSettingsDao
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.ConsumerProfileConfigDao
import com.weldaza.fma.core.data.cache.StandardIdDao
import com.weldaza.fma.core.data.cache.asCachedResult
import com.weldaza.fma.core.domain.BusinessStandardInfo
import com.weldaza.fma.core.domain.toBusinessStandardInfo
import com.weldaza.fma.core.domain.OptInPreferences
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.core.domain.interactor.StandardIdRequest
import com.weldaza.fma.core.domain.mapper.toOptInPreferences
import com.weldaza.fma.exception.ApplicationException
import com.lorrenor.dalrono.data.BusinessSettings
import com.lorrenor.dalrono.data.ClassInstanceDetails
import com.lorrenor.dalrono.data.Currency
import com.lorrenor.dalrono.data.ReferralProgramSettings
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import com.lorrenor.dalrono.networking.DalroNoClient
import app.datasource.DalroNoRepository
import app.extensions.toModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import response.ApiResult
import standardid.StandardIdKeyType
import coordinates.CurrencyPairFactory

class DalroNoRepositoryImpl(
    private val dalroNoClientProvider: DalroNoClientProvider,
    private val standardIdDao: StandardIdDao,
    private val businessSettingsDao: BusinessSettingsDao,
    private val consumerProfileConfigurationDao: ConsumerProfileConfigDao
) : DalroNoRepository {

    /**
     * Read from the provider on every access rather than stored, so each call uses whatever client
     * the provider returns at that moment.
     */
    private val client: DalroNoClient
        get() = dalroNoClientProvider.getDalroNoClient()

    @Volatile
    private var cachedCurrency: Pair<String, Currency>? = null

    /**
     * A null currency clears the entry rather than leaving an older site's currency in place, so
     * getCurrency then returns null for every site.
     */
    private fun cacheCurrency(siteId: String, currency: Currency?) {
        cachedCurrency = currency?.let { CurrencyPairFactory.create(siteId, it) }
    }

    override suspend fun decodeStandardId(encodedId: String): StandardIdDataModel? {
        // Only an Available cache result short-circuits the network; every other cache state falls
        // through to the client.
        when (val cacheResult = standardIdDao.findByStandardId(encodedId).asCachedResult()) {
            is CacheResult.Available -> {
                return cacheResult.result.toStandardIdDataModel()
            }

            else -> {}
        }
        val standardIdResult = client.decodeStandardId(encodedId)
        return when (standardIdResult) {
            is ApiResult.Failure -> {
                null
            }

            is ApiResult.Success -> {
                val standardIdDataModel = standardIdResult.data.toModel()
                // The upsert is launched in a new scope and not awaited, so the model is returned
                // before the row may exist, and an immediate repeat call can still miss the cache.
                CoroutineScope(Dispatchers.IO).launch {
                    standardIdDao.upsert(standardIdDataModel.toUserEntity())
                }
                standardIdDataModel
            }
        }
    }

    override suspend fun getStandardId(standardIdRequest: StandardIdRequest): StandardIdDataModel? {
        // The cache key is business, source and the type's key; a null type is looked up with
        // orEmpty() of its key.
        when (
            val cacheResult = standardIdDao.findByBusinessSource(
                standardIdRequest.businessId,
                standardIdRequest.sourceId,
                standardIdRequest.type?.key.orEmpty()
            ).asCachedResult()
        ) {
            is CacheResult.Available -> {
                return cacheResult.result.toStandardIdDataModel()
            }

            else -> {}
        }
        // Maps the source key to the matching key-type variant wrapping sourceId; for example,
        // STUDIO with sourceId "42" becomes Studio("42"). Any unmatched or null type becomes
        // Unknown, which is still sent to the client.
        val idType = when (standardIdRequest.type) {
            StandardIdSourceKeys.STUDIO -> StandardIdKeyType.Studio(standardIdRequest.sourceId)
            StandardIdSourceKeys.LOCATION -> StandardIdKeyType.Location(standardIdRequest.sourceId)
            StandardIdSourceKeys.STAFF -> StandardIdKeyType.Staff(standardIdRequest.sourceId)
            StandardIdSourceKeys.APPOINTMENT_TYPE -> StandardIdKeyType.AppointmentType(
                standardIdRequest.sourceId
            )

            StandardIdSourceKeys.SERVICE_CATEGORY -> StandardIdKeyType.ServiceCategory(
                standardIdRequest.sourceId
            )

            StandardIdSourceKeys.CLASS_INSTANCE -> StandardIdKeyType.ClassInstance(
                standardIdRequest.sourceId
            )

            StandardIdSourceKeys.CLASS_SCHEDULE -> StandardIdKeyType.ClassSchedule(
                standardIdRequest.sourceId
            )

            StandardIdSourceKeys.PRICING_OPTION -> StandardIdKeyType.PricingOption(
                standardIdRequest.sourceId
            )

            else -> StandardIdKeyType.Unknown()
        }
        // toInt() throws NumberFormatException when businessId is not a valid Int, such as "abc"
        // or a value above Int.MAX_VALUE, and nothing here catches it.
        val standardIdResult = client.encodeToStandardId(standardIdRequest.businessId.toInt(), idType)
        return when (standardIdResult) {
            is ApiResult.Failure -> {
                null
            }

            is ApiResult.Success -> {
                val standardIdDataModel = standardIdResult.data.toModel()
                CoroutineScope(Dispatchers.IO).launch {
                    standardIdDao.upsert(standardIdDataModel.toUserEntity())
                }
                standardIdDataModel
            }
        }
    }

    /**
     * Reads only the in-memory pair, with no DAO or network access. It returns null for a blank
     * siteId, before any settings were loaded, or when the cached pair belongs to another site.
     * For example, with ("7", currency) cached, siteId "8" gets null.
     */
    override fun getCurrency(siteId: String?): Currency? {
        if (siteId.isNullOrBlank()) return null
        val cached = cachedCurrency ?: return null
        return cached.second.takeIf { cached.first == siteId }
    }

    override suspend fun getClassInstanceDetails(
        lorrenorBusinessId: Int?,
        connectClassInstanceId: String?,
        classInstanceStandardId: String?
    ): ClassInstanceDetails? {
        // A standard ID, when given, takes priority. Otherwise both the internal instance ID and
        // the business ID are required, and a missing one returns null without a network call.
        val result = if (classInstanceStandardId == null) {
            if (connectClassInstanceId == null || lorrenorBusinessId == null) return null
            client.getClassInstanceDetails(
                lorrenorBusinessId = lorrenorBusinessId,
                internalClassInstanceId = connectClassInstanceId
            )
        } else {
            client.getClassInstanceDetails(
                classInstanceStandardId = classInstanceStandardId
            )
        }
        return when (result) {
            is ApiResult.Failure -> null
            is ApiResult.Success -> result.data
        }
    }

    override suspend fun getConsumerProfileConfiguration(businessStandardId: String): BusinessStandardInfo? {
        // A Loading entry is treated as unusable: its row is deleted and a fresh fetch follows.
        // Only Available is returned directly.
        when (
            val cacheResult = consumerProfileConfigurationDao
                .getByBusinessStandardId(businessStandardId)
                .asCachedResult()) {
            is CacheResult.Available -> {
                return cacheResult.result.toBusinessStandardModel()
            }
            is CacheResult.Loading -> consumerProfileConfigurationDao.deleteByBusinessStandardId(businessStandardId)
            else -> {}
        }

        val consumerProfileResult = client.getConsumerProfileConfiguration(businessStandardId)
        return when (consumerProfileResult) {
            is ApiResult.Failure -> {
                null
            }

            is ApiResult.Success -> {
                val consumerProfileDataModel = consumerProfileResult.data.toBusinessStandardInfo()
                CoroutineScope(Dispatchers.IO).launch {
                    consumerProfileConfigurationDao.upsert(consumerProfileDataModel.toBusinessStandardEntity(businessStandardId))
                }
                consumerProfileDataModel
            }
        }
    }

    override suspend fun getBusinessSettings(
        siteId: String,
        forceRefresh: Boolean
    ): BusinessSettings? {
        // Forcing a refresh deletes the cached row before fetching, so a failed fetch leaves this
        // site with no cached settings.
        if (forceRefresh) {
            businessSettingsDao.deleteBusinessSettings(siteId)
        } else {
            when (val cacheResult = businessSettingsDao.getBusinessSettings(siteId).asCachedResult()) {
                is CacheResult.Available -> {
                    val settings = cacheResult.result.toBusinessSettings()
                    // The in-memory currency is refreshed on cache hits too, so getCurrency works
                    // after either path.
                    cacheCurrency(siteId, settings.currency)
                    return settings
                }
                is CacheResult.Loading -> businessSettingsDao.deleteBusinessSettings(siteId)
                else -> {}
            }
        }

        // The site's studio standard ID is resolved with siteId as both business and source. If it
        // cannot be resolved, the method returns null and no settings request is made.
        val standardId = getStandardId(StandardIdRequest(siteId, siteId, StandardIdSourceKeys.STUDIO))?.standardId ?: return null
        val settingsResult = client.getBusinessSettings(standardId)
        return when (settingsResult) {
            is ApiResult.Failure -> null
            is ApiResult.Success -> {
                val settings = settingsResult.data
                CoroutineScope(Dispatchers.IO).launch {
                    businessSettingsDao.upsert(settings.toSettingsEntity(siteId))
                }
                // The currency is cached synchronously, while the DAO upsert above may still be
                // pending.
                cacheCurrency(siteId, settings.currency)
                settings
            }
        }
    }

    override suspend fun getReferralProgramSettings(siteId: String): ReferralProgramSettings? {
        // Same studio ID resolution as getBusinessSettings. Referral settings themselves are
        // fetched on every call and never cached.
        val standardId = getStandardId(StandardIdRequest(siteId, siteId, StandardIdSourceKeys.STUDIO))?.standardId ?: return null
        val referralProgramResult = client.getReferralProgramSettings(standardId)
        return when (referralProgramResult) {
            is ApiResult.Failure -> null
            is ApiResult.Success -> referralProgramResult.data
        }
    }

    override suspend fun getBillingInfoRequired(siteId: String): Boolean {
        // A missing standard ID, a failed call and a null flag all yield false, so false does not
        // tell "not required" apart from "unknown".
        val standardId = getStandardId(StandardIdRequest(siteId, siteId, StandardIdSourceKeys.STUDIO))?.standardId ?: return false
        return when(val billingInfoResult = client.getBillingInfoRequired(standardId)) {
            is ApiResult.Failure -> false
            is ApiResult.Success -> billingInfoResult.data.billingInfoRequired ?: false
        }
    }

    override suspend fun getConsumerProfilePreferences(businessStandardId: String): OptInPreferences? {
        // No cache is consulted; every call goes to the client.
        val res = client.getConsumerProfilePreferences(businessStandardId)
        return when(res) {
            is ApiResult.Success -> res.data.toOptInPreferences()
            is ApiResult.Failure -> {
                null
            }
        }
    }

    override suspend fun patchConsumerProfilePreferences(
        businessStandardId: String,
        smsPromotional: Boolean?,
        emailPromotional: Boolean?
    ): Boolean {
        // Only success or failure is reported; the response body is not used.
        return when (val res = client.patchConsumerProfilePreferences(businessStandardId, smsPromotional, emailPromotional)) {
            is ApiResult.Success -> {
                true
            }
            is ApiResult.Failure -> {
                false
            }
        }
    }

    override suspend fun cancelClass(bookingId: String): Boolean {
        // Unlike the other methods, a failure throws ApplicationException, and success always
        // returns true, so callers see either true or an exception.
        when (val result = client.cancelBooking(bookingId = bookingId)) {
            is ApiResult.Failure -> {
                throw ApplicationException("Failed to cancel class")
            }

            is ApiResult.Success -> {
                return true
            }
        }
    }
}
