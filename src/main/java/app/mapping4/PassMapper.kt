/*
 * Builds the domain pass from its network model plus an active flag chosen by the caller.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.Pass
import com.weldaza.fma.core.domain.PassEntity
import com.galrelor.domain.ProgramType
import dateformat.DateFormats

/**
 * Build a [PassEntity] using network model and active state.
 */
internal fun Pass.toPass(isActive: Boolean): PassEntity {
    // Missing ids and counts become 0, a missing unlimited flag becomes false and a missing name
    // becomes empty. The three dates go through the shared ISO date-time format, and the program
    // type goes through ProgramType.fromString.
    return PassEntity(
        id = id ?: 0L,
        productId = productId ?: 0L,
        name = name.orEmpty(),
        isActive = isActive,
        expireDate = DateFormats.ISO_DATETIME_FORMAT.parse(expirationDate),
        activatedDate = DateFormats.ISO_DATETIME_FORMAT.parse(activatedDate),
        paymentDate = DateFormats.ISO_DATETIME_FORMAT.parse(paymentDate),
        isUnlimited = isUnlimited ?: false,
        remaining = sessionsRemaining ?: 0,
        totalCount = totalSessions ?: 0,
        programId = programId ?: 0,
        programType = ProgramType.fromString(programType),
        siteName = siteName.orEmpty(),
        siteId = siteId ?: 0,
        clientId = clientId ?: 0,
    )
}
