/*
 * Converts an account credit scope into a pass cache row for a given user, formatting its dates as
 * ISO text.
 */
package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.PassEntity
import com.weldaza.fma.core.domain.AccountCreditScope
import dateformat.DateFormats

/**
 * The arguments are positional, so any reordering here or in PassEntity silently shifts fields of
 * the same type.
 */
fun AccountCreditScope.toEntity(
    userId: String
): PassEntity = PassEntity(
    id.toInt(),
    productId.toInt(),
    name,
    totalCount,
    remaining,
    isActive,
    DateFormats.ISO_DATETIME_FORMAT.format(expireDate),
    DateFormats.ISO_DATETIME_FORMAT.format(activatedDate),
    DateFormats.ISO_DATETIME_FORMAT.format(paymentDate),
    isUnlimited,
    programId,
    programType.name,
    siteName,
    siteId.toInt(),
    this.clientId.toInt(),
    userId
)
