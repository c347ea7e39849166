/*
 * Converts related profile users into client cache entities, one at a time or as a list.
 */
package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.ClientEntity
import com.weldaza.fma.feature.profile.domain.User

/**
 * id.value stores the raw value of the typed id.
 */
internal fun User.RelatedUser.toEntity(): ClientEntity = ClientEntity(
    id = id.value,
    firstName = firstName,
    lastName = lastName,
    role = role
)

internal fun List<User.RelatedUser>.toEntities(): List<ClientEntity> =
    map { it.toEntity() }
