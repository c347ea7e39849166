/*
 * Maps cached client rows to related users, wrapping each raw id in IdentityUserId and copying the
 * names and role.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.ClientEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.User

fun ClientEntity.toProfile() = User.RelatedUser(
    id = IdentityUserId(id),
    firstName = firstName,
    lastName = lastName,
    role = role,
)


fun List<ClientEntity>.toProfiles() = map { it.toProfile() }
