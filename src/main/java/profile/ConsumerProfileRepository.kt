package profile

import app.consumer.ConsumerProfileEntity
import com.weldaza.fma.core.domain.NumericValue

/**
 * The consumer's profile at a studio site, read on behalf of a related user when one is given.
 */
interface ConsumerProfileRepository {
    suspend fun getConsumerProfile(siteId: NumericValue, onBehalfOf: String?): ConsumerProfileEntity?
}
