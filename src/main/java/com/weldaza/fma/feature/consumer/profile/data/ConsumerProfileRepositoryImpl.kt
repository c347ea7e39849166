/*
 * Loads a consumer profile for a site. It first turns the site's numeric id into a standard id
 * through the repository, then asks the provider's client for the profile, optionally on behalf of
 * another user. It maps the result with toRequest, passing a source id decoded from the profile's
 * own id. A failed id lookup and an error result both end in null.
 */
package com.weldaza.fma.feature.consumer.profile.data

import com.weldaza.fma.core.data.DalroNoClientProvider
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.interactor.StandardIdRequest
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import app.consumer.ConsumerProfileEntity
import app.datasource.DalroNoRepository
import profile.ConsumerProfileRepository
import app.profile3.toRequest
import app.dalrono.response.Result2

class ConsumerProfileRepositoryImpl(
    private val dalroNoClientProvider: DalroNoClientProvider,
    private val dalroNoRepository: DalroNoRepository,
) : ConsumerProfileRepository {

    override suspend fun getConsumerProfile(
        siteId: NumericValue,
        onBehalfOf: String?
    ): ConsumerProfileEntity? {
        // The site's raw value fills both id fields and is tagged as a STUDIO source. If either
        // the lookup or its standardId is null, the method returns before any client is fetched.
        val standardId = dalroNoRepository.getStandardId(
            StandardIdRequest(
                siteId.rawValue,
                siteId.rawValue,
                StandardIdSourceKeys.STUDIO
            )
        )?.standardId ?: return null
        val dalroNoClient = dalroNoClientProvider.getDalroNoClient()
        val result = dalroNoClient.getConsumerProfile(standardId, onBehalfOf)
        val consumerProfile = when (result) {
            is Result2.Error -> {
                // Errors are dropped; the caller only sees a missing profile
                return null
            }

            is Result2.Success -> result.data
        }
        // This is null when the profile has no id or the id does not decode, and toRequest then
        // receives null.
        val consumerSourceId = consumerProfile.id?.let { id ->
            dalroNoRepository.decodeStandardId(id)?.sourceId
        }
        return consumerProfile.toRequest(
            consumerSourceId
        )
    }
}
