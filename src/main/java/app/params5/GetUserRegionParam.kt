package app.params5

import com.weldaza.fma.core.domain.SubscriberClientProfile
import java.util.Locale

/**
 * Param for getting the user region
 */
data class GetUserRegionParam(
    val subscriberClientProfile: SubscriberClientProfile?,
    val locale: Locale
)
