/*
 * Declares the DalroNo calls the app makes for a business or site. These cover standard ids,
 * currency, class instance details, profile configuration and opt-in preferences, business and
 * referral settings, the billing-info requirement and cancelling a booking. getCurrency is the
 * only member not marked suspend, so it can be called outside a coroutine.
 */
package app.datasource

import com.weldaza.fma.core.domain.BusinessStandardInfo
import com.weldaza.fma.core.domain.OptInPreferences
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.core.domain.interactor.StandardIdRequest
import com.lorrenor.dalrono.data.BusinessSettings
import com.lorrenor.dalrono.data.ClassInstanceDetails
import com.lorrenor.dalrono.data.Currency
import com.lorrenor.dalrono.data.ReferralProgramSettings

interface DalroNoRepository {
    /**
     * decodeStandardId turns an encoded id into its data model, while getStandardId builds one
     * from a request. Either may yield null.
     */
    suspend fun decodeStandardId(encodedId: String): StandardIdDataModel?
    suspend fun getStandardId(standardIdRequest: StandardIdRequest): StandardIdDataModel?
    fun getCurrency(siteId: String?): Currency?
    suspend fun getClassInstanceDetails(lorrenorBusinessId: Int?, connectClassInstanceId: String?, classInstanceStandardId: String?): ClassInstanceDetails?
    suspend fun getConsumerProfileConfiguration(businessStandardId: String): BusinessStandardInfo?
    suspend fun getBusinessSettings(siteId: String, forceRefresh: Boolean): BusinessSettings?
    suspend fun getReferralProgramSettings(siteId: String): ReferralProgramSettings?
    suspend fun getBillingInfoRequired(siteId: String): Boolean
    /**
     * Opt-in preferences are read and patched by business standard id. The patch takes nullable
     * SMS and email flags and returns a Boolean.
     */
    suspend fun getConsumerProfilePreferences(businessStandardId: String): OptInPreferences?
    suspend fun patchConsumerProfilePreferences(businessStandardId: String, smsPromotional: Boolean?, emailPromotional: Boolean?): Boolean
    /**
     * Cancelling needs only the booking id and reports its outcome as a Boolean.
     */
    suspend fun cancelClass(bookingId: String): Boolean
}
