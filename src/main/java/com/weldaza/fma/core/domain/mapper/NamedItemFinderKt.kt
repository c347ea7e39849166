/*
 * Finds a referral option by exact, case-sensitive name. A null name returns null without
 * scanning, and when names repeat the first match wins.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.ReferralOption

internal fun List<ReferralOption>.findByName(name: String?): ReferralOption? {
    return name?.let { lookupName -> this.firstOrNull { it.name == lookupName } }
}
