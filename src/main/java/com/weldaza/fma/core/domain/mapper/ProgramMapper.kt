/*
 * Builds a domain pass from a cached pass. Numeric ids are widened to Long, the three date strings
 * are parsed with the ISO date-time format, and the program type is resolved from its string.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedPass
import com.galrelor.domain.ProgramType
import dateformat.DateFormats

/**
 * The sessionsRemaining and totalSessions fields are renamed to remaining and totalCount.
 */
fun CachedPass.toProgram() = com.weldaza.fma.core.domain.PassEntity(
    id = id.toLong(),
    productId = productId.toLong(),
    name = name,
    isActive = isActive,
    expireDate = DateFormats.ISO_DATETIME_FORMAT.parse(expirationDate),
    activatedDate = DateFormats.ISO_DATETIME_FORMAT.parse(activatedDate),
    paymentDate = DateFormats.ISO_DATETIME_FORMAT.parse(paymentDate),
    isUnlimited = isUnlimited,
    remaining = sessionsRemaining,
    totalCount = totalSessions,
    programId = programId,
    programType = ProgramType.fromString(programType),
    siteName = siteName,
    siteId = siteId.toLong(),
    clientId = clientId.toLong(),
)
