package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.ClientEntity
import com.weldaza.fma.feature.profile.domain.User

/**
 * Stores the id unwrapped from userId, with role stored as userType.
 */
internal fun User.RelatedUser2.toEntity(): ClientEntity = ClientEntity(
    id = userId.id,
    firstName = firstName,
    lastName = lastName,
    userType = role
)

internal fun List<User.RelatedUser2>.toEntities(): List<ClientEntity> =
    map { it.toEntity() }
