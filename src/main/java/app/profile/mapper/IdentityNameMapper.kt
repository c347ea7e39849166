/*
 * Joins first and last names, treating null as empty and trimming any leftover space.
 */
package app.profile.mapper

import com.weldaza.fma.core.data.remote.model.IdentityJwtPayload

internal fun IdentityJwtPayload.fullName(): String =
    "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
