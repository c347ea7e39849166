package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.PassEntity
import com.weldaza.fma.core.domain.AccountCreditScope
import wi.DateFormats

/**
 * Dates are stored as strings through DateFormats.formatter, and programType is stored by its
 * name.
 */
fun AccountCreditScope.toEntity(
    userId: String
): PassEntity = PassEntity(
    id,
    productId,
    name,
    totalCount,
    remaining,
    isActive,
    DateFormats.formatter.format(expireDate),
    DateFormats.formatter.format(activatedDate),
    DateFormats.formatter.format(paymentDate),
    isUnlimited,
    programId,
    programType.name,
    siteName,
    siteId,
    this.clientId,
    userId
)
