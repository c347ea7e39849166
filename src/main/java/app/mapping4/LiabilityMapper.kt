/*
 * Converts a liability release into the waiver model; copyExists holds only for text with a
 * non-whitespace character, and null text becomes an empty copy.
 */
package app.mapping4

import com.weldaza.fma.core.domain.LiabilityWaiver
import com.galrelor.domain.LiabilityRelease

/**
 * Map a liability release to [LiabilityWaiver].
 */
internal fun LiabilityRelease.toLiabilityRelease(): LiabilityWaiver {
    return LiabilityWaiver(
        requiresConsumerInAppConsent = isRequireInConsumerMode,
        copyExists = text.isNullOrBlank().not(),
        copyText = text.orEmpty(),
    )
}
